/*
 * Builds one equalizer band row: a centered frequency label and a horizontal SeekBar, with
 * EqualizerTouchListener routing the bar's touches through handleTouch. handleTouch lets the
 * SeekBar see only mainly horizontal drags plus release and cancel. Progress is reported to a
 * ValueChangeListener with the band index. Every change is reported with false. A finished change
 * is reported with true, but only when the value at the end of tracking differs from the one at
 * touch-down.
 */
package comps;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrivik.mrplayer.R;

public class BandSlider extends LinearLayout implements
		SeekBar.OnSeekBarChangeListener {
	private TextView label;
	private SeekBar seekBar;
	private ValueChangeListener valueListener = null;
	private int bandIndex;
	private float touchDownX;
	private float touchDownY;
	private int progressAtDown;

	public BandSlider(Context context, int bandIndex, String centerFreq,
			String centerFreqUn, int max, int value,
			int thumbOffset) {
		super(context);
		setup(bandIndex, centerFreq, centerFreqUn, max, value,
				thumbOffset);
	}

	private void setup(int bandIndex, String centerFreq, String centerFreqUn,
			int max, int value, int thumbOffset) {
		this.bandIndex = bandIndex;
		// Weights of 20 for the label and 75 for the bar, out of 100, leave 5 parts empty.
		setWeightSum(100.0F);
		LinearLayout.LayoutParams innerLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// These params are for the row itself; the variable is then reused for the label.
		innerLayoutParam.setMargins(10, 10, 10, 10);
		setLayoutParams(innerLayoutParam);
		label = new TextView(getContext());
		innerLayoutParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 20.0F);
		label.setLayoutParams(innerLayoutParam);

		label.setText(centerFreq);
		label.setGravity(Gravity.CENTER);
		addView(label);
		seekBar = new SeekBar(getContext());
		seekBar.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 75.0F));
		seekBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.custom_eq_bar_bg));
		seekBar.setThumb(getResources().getDrawable(R.drawable.eq_bar_btn));

		seekBar.setMax(max);
		seekBar.setProgress(value);
		seekBar.setThumbOffset(thumbOffset);
		seekBar.setOnSeekBarChangeListener(this);
		addView(seekBar);

		// This listener decides which touch events the SeekBar itself receives.
		seekBar.setOnTouchListener(new EqualizerTouchListener(this));
	}

	// Consumes the event, keeping it from the SeekBar, except on release,
	// cancel or a mainly horizontal drag
	public boolean handleTouch(MotionEvent event) {
		boolean res = true;
		boolean selfEvent = false;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Down is consumed; it records the start point and the progress later used to detect a
			// real change.
			touchDownX = event.getX();
			touchDownY = event.getY();
			progressAtDown = seekBar.getProgress();
			selfEvent = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release and cancel are left unconsumed so the SeekBar can finish its tracking.
			selfEvent = true;
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getX();
			float y = event.getY();
			// Taken together, the two tests pass a move to the SeekBar only when the horizontal
			// distance exceeds 10 px and also exceeds the vertical one. For example, dx 15 and dy
			// 3 passes, while dx 15, dy 20 and dx 12, dy 12 are consumed, and dx 5, dy 5 is
			// consumed by this first branch.
			if (!((Math.abs(touchDownX - x) > 10.0F)
					|| (Math.abs(touchDownY - y) > 10.0F) && (Math.abs(touchDownX
							- x) >= Math.abs(touchDownY - y)))) {
				selfEvent = false;
			} else {
				if (!((Math.abs(touchDownX - x) > 10.0F) || (Math
						.abs(touchDownY - y) > 10.0F))
						|| (Math.abs(touchDownX - x) < Math.abs(touchDownY
								- y))) {
					break;
				}
				if (Math.abs(touchDownX - x) > Math.abs(touchDownY - y)) {
					selfEvent = true;
				}
			}
		}

		// A true selfEvent becomes a false return, which leaves the event to the SeekBar.
		if (selfEvent) {
			res = false;
		}

		return res;
	}

	public int getProgress() {
		return seekBar.getProgress();
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (valueListener != null) {
			// Reads the bar again rather than using the progress argument, and reports with false
			// for user and programmatic changes alike.
			valueListener.onChange(bandIndex, seekBar.getProgress(), false);
		}
	}

	public void onStartTrackingTouch(SeekBar bar) {
	}

	public void onStopTrackingTouch(SeekBar bar) {
		// Example: down at 5 and released at 8 reports 8 with true and stores 8; a later release
		// still at 8 reports nothing.
		if (progressAtDown != seekBar.getProgress()) {
			progressAtDown = seekBar.getProgress();
			if (valueListener != null) {
				valueListener.onChange(bandIndex, progressAtDown, true);
			}
		}
	}

	public void setOnValueChangedListener(
			ValueChangeListener onValueChangedListener) {
		// Null is allowed and stops the reports.
		valueListener = onValueChangedListener;
	}

	public void setProgress(int progress) {
		// A change made here reaches the listener through onProgressChanged with false, never as
		// the true report.
		seekBar.setProgress(progress);
	}
}
