/*
 * Passes SeekBarBase's tracking and progress hooks on to a VerticalSeekBarListener, if one is set,
 * with itself as the source. The shorter constructors chain down to the platform's default
 * seekBarStyle.
 */
package comps;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalSeekBar extends SeekBarBase {
	private VerticalSeekBarListener seekBarListener;

	public VerticalSeekBar(Context context) {
		this(context, null);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	void onStopTracking() {
		if (seekBarListener != null)
			seekBarListener.onStopTrackingTouch(this);
	}

	@Override
	void onProgressRefresh(float scale, boolean fromUser) {
		// The superclass refresh runs first, so the listener is called only after SeekBarBase has
		// handled it, and it receives getProgress rather than the scale.
		super.onProgressRefresh(scale, fromUser);
		if (seekBarListener != null)
			seekBarListener.onProgressChanged(this, getProgress(),
					fromUser);
	}

	@Override
	void onStartTracking() {
		if (seekBarListener != null)
			seekBarListener.onStartTrackingTouch(this);
	}

	public void setOnSeekBarChangeListener(
			VerticalSeekBarListener listener) {
		seekBarListener = listener;
	}
}
