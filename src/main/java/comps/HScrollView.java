/*
 * A HorizontalScrollView that reports its width and height to a RangeListener from onDraw whenever
 * they differ from the last drawn size.
 */
package comps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HScrollView extends HorizontalScrollView {
	private RangeListener viewChangedListener = null;
	private int lastHeight;
	private int lastWidth;

	public HScrollView(Context context) {
		super(context);
	}

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stored sizes start at 0, so a view still 0 by 0 at its first draw reports nothing,
		// and a listener set after the size settles hears only of later changes.
		if ((lastWidth == getWidth()) && (lastHeight == getHeight()))
			return;
		lastWidth = getWidth();
		lastHeight = getHeight();
		// The stored size is updated even when no listener is set.
		if (viewChangedListener != null) {
			viewChangedListener.onSizeChanged(lastWidth, lastHeight);
		}
	}

	public void setOnViewChangedListener(RangeListener listener) {
		viewChangedListener = listener;
	}
}
