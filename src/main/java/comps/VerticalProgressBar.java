/*
 * Keeps progress, secondary progress and max, with both progress values clamped to 0..max.
 * Progress is shown as the level of the progress drawable, from 0 to 10000 for 0 to max. Setters
 * are synchronized, and a change goes through refreshProgress. On the main thread it calls update
 * at once; on any other thread it posts a ProgressUpdater. update sets the level, redraws and
 * calls the onProgressRefresh hook. Measurement bounds the drawable's intrinsic size by the min
 * and max dimensions, and onSizeChanged places it inside the padding.
 */
package comps;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.talrivik.mrplayer.StyleableIds;

// Upright progress bar: progress grows from the bottom, shown through the
// level of the progress drawable (or of its android.R.id.progress layer).
public class VerticalProgressBar extends View {
	Drawable progressDrawable;
	/**
	 * A ProgressUpdater that refreshProgress reuses instead of allocating one, clearing the field
	 * when it takes it.
	 */
	ProgressUpdater cachedUpdater;
	/**
	 * Pixel defaults, used when the attributes are absent.
	 */
	private int minWidth = 24, maxWidth = 48, minHeight = 24, maxHeight = 48;
	private int max = 100;
	private int progress;
	private int secondaryProgress;

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ProgressBar, defStyle, 0);
		Drawable d = a.getDrawable(StyleableIds.ProgressBar_android_progressDrawable);
		if (d != null) {
			// own state: the disabled alpha must not reach other users of the resource
			progressDrawable = d.mutate();
			progressDrawable.setCallback(this);
		}
		minWidth = a.getDimensionPixelSize(StyleableIds.ProgressBar_android_minWidth, minWidth);
		maxWidth = a.getDimensionPixelSize(StyleableIds.ProgressBar_android_maxWidth, maxWidth);
		minHeight = a.getDimensionPixelSize(StyleableIds.ProgressBar_android_minHeight, minHeight);
		maxHeight = a.getDimensionPixelSize(StyleableIds.ProgressBar_android_maxHeight, maxHeight);
		// Read before progress so that the clamps below use it. A negative max becomes 0, which
		// pins both progress values to 0.
		max = Math.max(0, a.getInt(StyleableIds.ProgressBar_android_max, max));
		progress = clamp(a.getInt(StyleableIds.ProgressBar_android_progress, progress));
		secondaryProgress = clamp(a.getInt(StyleableIds.ProgressBar_android_secondaryProgress,
				secondaryProgress));
		a.recycle();
		// Sets the initial level so the progress from the attributes shows before any setter runs.
		applyLevel(scale());
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		// An unchanged max returns without a refresh. A lower max pulls progress down, for example
		// 80 to 50.
		max = Math.max(0, max);
		if (max == this.max)
			return;
		this.max = max;
		progress = clamp(progress);
		secondaryProgress = clamp(secondaryProgress);
		refreshProgress(false);
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		setProgress(progress, false);
	}

	synchronized void setProgress(int progress, boolean fromUser) {
		progress = clamp(progress);
		// Equal values skip the refresh, so a drag that stays on one step reports nothing.
		if (progress == this.progress)
			return;
		this.progress = progress;
		refreshProgress(fromUser);
	}

	private int clamp(int value) {
		return Math.max(0, Math.min(value, max));
	}

	synchronized float scale() {
		// A max of 0 gives 0 instead of dividing by zero.
		return max > 0 ? (float) progress / max : 0f;
	}

	// Refreshed at once on the UI thread, otherwise through a posted
	// ProgressUpdater (the cached one when there is one).
	private synchronized void refreshProgress(boolean fromUser) {
		// Only the thread owning the main Looper may touch the view directly; other threads go
		// through post.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			update(progress, max, fromUser);
			return;
		}
		ProgressUpdater r = cachedUpdater;
		if (r != null) {
			cachedUpdater = null;
			r.update(progress, max, fromUser);
		} else {
			r = new ProgressUpdater(this, progress, max, fromUser);
		}
		post(r);
	}

	// on the UI thread
	void update(int progress, int max, boolean fromUser) {
		// Works from the values passed in, not the fields, so a posted update shows the values it
		// was posted with.
		float scale = max > 0 ? (float) progress / max : 0f;
		applyLevel(scale);
		invalidate();
		onProgressRefresh(scale, fromUser);
	}

	void onProgressRefresh(float scale, boolean fromUser) {
	}

	private void applyLevel(float scale) {
		Drawable d = progressDrawable;
		if (d instanceof LayerDrawable) {
			// In a layered drawable only the android.R.id.progress layer gets the level, so the
			// other layers stay as they are. Without that layer, the whole drawable gets the
			// level.
			Drawable layer = ((LayerDrawable) d).findDrawableByLayerId(android.R.id.progress);
			if (layer != null)
				d = layer;
		}
		if (d != null)
			d.setLevel((int) (scale * 10000));
	}

	private int trackWidth() {
		// Callers check progressDrawable for null first.
		return Math.max(minWidth, Math.min(maxWidth, progressDrawable.getIntrinsicWidth()));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int dw = 0, dh = 0;
		if (progressDrawable != null) {
			dw = trackWidth();
			dh = Math.max(minHeight, Math.min(maxHeight, progressDrawable.getIntrinsicHeight()));
		}
		dw += getPaddingLeft() + getPaddingRight();
		dh += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(dw, widthMeasureSpec), resolveSize(dh, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (progressDrawable == null)
			return;
		// the track keeps its measured width, centred across the bar
		int available = w - getPaddingLeft() - getPaddingRight();
		// Example: width 100, no padding and a track of 30 give left 35 and bounds 35..65. A
		// narrower view shrinks the track to fit.
		int width = Math.min(trackWidth(), available);
		int left = (available - width) / 2;
		progressDrawable.setBounds(left, 0, left + width, h - getPaddingTop() - getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progressDrawable == null)
			return;
		canvas.save();
		// Bounds are relative to the padded area, so the canvas is shifted by the padding first.
		canvas.translate(getPaddingLeft(), getPaddingTop());
		progressDrawable.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (progressDrawable != null && progressDrawable.isStateful())
			progressDrawable.setState(getDrawableState());
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == progressDrawable || super.verifyDrawable(who);
	}
}
