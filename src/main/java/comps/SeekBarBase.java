/*
 * Turns the vertical progress bar into a touch control with a thumb drawable drawn over the track.
 * onTouchEvent turns the finger's y into progress through trackTouch and setProgress with fromUser
 * true. The tracking flag, the pressed state and the parent's interception are set on down and
 * undone by stopTracking on up or cancel. The thumb widens measurement and is drawn after the
 * track. State changes refresh both the thumb and the progress drawable's alpha.
 */
package comps;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talrivik.mrplayer.StyleableIds;

// Upright seek bar: a thumb at the progress height; a touch or drag along the
// bar sets the progress (bottom = 0, top = max).
public class SeekBarBase extends VerticalProgressBar {
	private Drawable thumb;
	private int thumbOffset;
	private final float disabledAlpha;
	/**
	 * True only between a down and its up or cancel, so stopTracking's callbacks run once per
	 * drag.
	 */
	private boolean tracking;

	public SeekBarBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SeekBar, defStyle, 0);
		setThumb(a.getDrawable(StyleableIds.SeekBar_android_thumb));
		// Read after setThumb, so an explicit attribute overrides the half-height default that
		// setThumb just computed.
		thumbOffset = a.getDimensionPixelOffset(StyleableIds.SeekBar_android_thumbOffset,
				thumbOffset);
		a.recycle();
		a = context.obtainStyledAttributes(attrs, StyleableIds.Theme, 0, 0);
		// Read from the theme without a default style; 0.5 when the theme sets none.
		disabledAlpha = a.getFloat(StyleableIds.Theme_android_disabledAlpha, 0.5f);
		a.recycle();
		// Runs drawableStateChanged now, so the disabled alpha and the thumb state apply to the
		// drawables just loaded.
		refreshDrawableState();
	}

	// The offset defaults to half the thumb height: how far the thumb may
	// reach beyond either end of the track.
	public void setThumb(Drawable thumb) {
		Drawable old = this.thumb;
		// Detaching the replaced thumb stops it from invalidating this view.
		if (old != null && old != thumb)
			old.setCallback(null);
		this.thumb = thumb;
		if (thumb != null) {
			thumb.setCallback(this);
			if (thumb.isStateful())
				thumb.setState(getDrawableState());
			thumbOffset = Math.max(0, thumb.getIntrinsicHeight()) / 2;
		}
		// A relayout is needed only when the size may change: a thumb added or removed, or a
		// different intrinsic size. Otherwise a redraw is enough.
		if (old == null || thumb == null || old.getIntrinsicWidth() != thumb.getIntrinsicWidth()
				|| old.getIntrinsicHeight() != thumb.getIntrinsicHeight())
			requestLayout();
		invalidate();
	}

	public int getThumbOffset() {
		return thumbOffset;
	}

	public void setThumbOffset(int offset) {
		thumbOffset = offset;
		invalidate();
	}

	void onStartTracking() {
	}

	void onStopTracking() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (!isEnabled()) {
			// disabled mid-drag: the drag still ends
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				stopTracking();
			// Returning false while disabled leaves the event to other handlers.
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			tracking = true;
			setPressed(true);
			onStartTracking();
			// Keeps a scrolling parent from taking over the gesture during the drag.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			// The release point is applied before stopTracking, so the last value is set while
			// still tracking.
			trackTouch(event);
			stopTracking();
			break;
		case MotionEvent.ACTION_CANCEL:
			stopTracking();
			break;
		}
		return true;
	}

	private void trackTouch(MotionEvent event) {
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		// Example: no padding, height 200, touch at y 50 gives (200 - 50) / 200 = 0.75, which is
		// progress 75 of max 100. Touches past either end clamp to 0 or max, and a track of no
		// height gives 0.
		float scale = bottom > top ? (bottom - event.getY()) / (bottom - top) : 0f;
		scale = Math.max(0f, Math.min(1f, scale));
		setProgress(Math.round(scale * getMax()), true);
	}

	private void stopTracking() {
		if (!tracking)
			return;
		tracking = false;
		setPressed(false);
		onStopTracking();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (thumb == null)
			return;
		int tw = thumb.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight();
		int th = thumb.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
		// Grows to hold the thumb plus padding, but never below the size the track already
		// measured.
		setMeasuredDimension(Math.max(getMeasuredWidth(), resolveSize(tw, widthMeasureSpec)),
				Math.max(getMeasuredHeight(), resolveSize(th, heightMeasureSpec)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (thumb == null)
			return;
		// centred across the bar, at the progress height
		int tw = Math.max(0, thumb.getIntrinsicWidth());
		int th = Math.max(0, thumb.getIntrinsicHeight());
		// The travel of the thumb's top edge; thumbOffset lets the thumb overhang each end.
		// Example: inner height 200, thumb 20, offset 10 gives 200, so scale 0.25 puts the top at
		// round(0.75 * 200) - 10 = 140.
		int available = getHeight() - getPaddingTop() - getPaddingBottom() - th + 2 * thumbOffset;
		int top = Math.round((1 - scale()) * available) - thumbOffset;
		int left = (getWidth() - getPaddingLeft() - getPaddingRight() - tw) / 2;
		thumb.setBounds(left, top, left + tw, top + th);
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		thumb.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (progressDrawable != null)
			progressDrawable.setAlpha(isEnabled() ? 255 : (int) (255 * disabledAlpha));
		if (thumb != null && thumb.isStateful())
			thumb.setState(getDrawableState());
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Without this, invalidations from the thumb, whose callback is this view, would be
		// ignored.
		return who == thumb || super.verifyDrawable(who);
	}
}
