/*
 * Draws a background image onto a transparent SurfaceView, choosing a portrait or landscape
 * drawable by the current orientation. The resource ids come either from the constructor or from
 * the drawable_port and drawable_land attributes in the app's namespace, with 0 meaning none. When
 * the surface is created it is filled with a fixed color. Each surfaceChanged then decodes the
 * matching bitmap, stretches it to the new size, draws it once and recycles it. Nothing is redrawn
 * between surface events.
 */
package comps;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BGImageView extends SurfaceView implements
		SurfaceHolder.Callback {
	/**
	 * Attributes read by the XML constructor; a missing attribute gives a resource id of 0.
	 */
	private final String namespaceUri = "http://schemas.android.com/apk/res/com.talrivik.mrplayer";
	private final String portAttrName = "drawable_port";
	private final String landAttrName = "drawable_land";
	private SurfaceHolder holder;
	private Paint paint;
	private BitmapFactory.Options decodeOptions;
	private int portResId;
	private int landResId;

	public BGImageView(Context context, int portResId, int landResId) {
		super(context);
		this.portResId = portResId;
		this.landResId = landResId;
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// Decode options shared by every decode: ALPHA_8 keeps only an alpha channel, and the 16
		// KB scratch buffer is reused each time.
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inDither = true;
		decodeOptions.inPurgeable = true;
		decodeOptions.inTempStorage = new byte[16 * 1024];
		decodeOptions.inPreferredConfig = Bitmap.Config.ALPHA_8;

	}

	public BGImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		portResId = attrs.getAttributeResourceValue(namespaceUri, portAttrName,
				0);
		landResId = attrs.getAttributeResourceValue(namespaceUri, landAttrName,
				0);
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inDither = true;
		decodeOptions.inPurgeable = true;
		decodeOptions.inTempStorage = new byte[16 * 1024];
		decodeOptions.inPreferredConfig = Bitmap.Config.ALPHA_8;
	}

	private void loadBackground(int canvasWidth, int canvasHeight,
			int orientation) {
		Bitmap bitmap = null;
		Resources resources = getResources();
		// An id of 0, or an orientation other than portrait or landscape, leaves bitmap null,
		// which paints the fallback color.
		if (orientation == Configuration.ORIENTATION_PORTRAIT && portResId > 0) {
			bitmap = BitmapFactory.decodeResource(resources, portResId,
					decodeOptions);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE
				&& landResId > 0) {
			bitmap = BitmapFactory.decodeResource(resources, landResId,
					decodeOptions);
		}
		drawBitmapToSurface(bitmap, canvasWidth, canvasHeight);
	}

	public void drawBitmapToSurface(Bitmap bitmap, int width,
			int height) {
		Canvas canvas = null;
		SurfaceHolder surfaceHolder = getHolder();
		try {
			// lockCanvas can return null while the surface is unavailable; then nothing is drawn
			// and nothing is unlocked.
			canvas = surfaceHolder.lockCanvas(null);
			synchronized (surfaceHolder) {
				if (canvas != null)
					drawScaledBitmap(canvas, bitmap, width,
							height);
			}
			return;
		} finally {
			// Posting in finally unlocks the canvas even if drawing throws.
			if (canvas != null)
				surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	public void drawScaledBitmap(Canvas canvas, Bitmap bitmap, int width,
			int height) {
		// The bitmap is stretched to fill width by height and then recycled, so callers cannot use
		// it after passing it in.
		if (bitmap != null) {
			Rect localRect = new Rect(0, 0, width, height);
			canvas.drawBitmap(bitmap, null, localRect, paint);
			bitmap.recycle();
		} else {
			// With no bitmap the whole canvas is filled with a fixed opaque color, and width and
			// height are ignored.
			canvas.drawColor(0xFFACC6DE);
		}
	}

	public void surfaceChanged(SurfaceHolder surfaceHolder,
			int format, int width, int height) {
		// Orientation is read at each change, so a rotation picks the other drawable.
		int orientation = getResources().getConfiguration().orientation;
		loadBackground(width, height, orientation);
	}

	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// A null bitmap gives the fallback fill, and the zero size is unused on that path.
		drawBitmapToSurface(null, 0, 0);
	}

	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}
}
