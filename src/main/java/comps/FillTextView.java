/*
 * A TextView that sizes its text to a fraction of its own height, 0.4 unless setSizeRate changes
 * it, recomputed on every draw.
 */
package comps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FillTextView extends TextView {
	private final float defaultSizeRate = 0.4f;
	private float sizeRate;

	public FillTextView(Context context) {
		super(context);
		setWillNotDraw(false);
		sizeRate = defaultSizeRate;
	}

	public FillTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		sizeRate = defaultSizeRate;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float height = getHeight();
		// Set after super.onDraw, so a new height shows at the next draw; a 50 px view at rate 0.4
		// gets 20 px text.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, height * sizeRate);
	}

	public void setSizeRate(float sizeRate) {
		// Nothing is invalidated, so the new rate takes effect at the next draw.
		this.sizeRate = sizeRate;
	}
}
