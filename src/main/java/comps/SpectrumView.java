/*
 * Draws an audio spectrum on a transparent SurfaceView. setSpectrum stores the mode and calls
 * drawFrame, which locks the canvas, paints the background and hands off to drawSpectrum; that
 * method folds the array into 20 bands and draws one bar or line segment per band. surfaceChanged
 * sizes the view and decodes and scales both bitmaps, and surfaceDestroyed recycles them. The lock
 * object and the noSurface flag keep frames from using bitmaps before they are made or after they
 * are recycled.
 */
package comps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talrivik.mrplayer.R;

public class SpectrumView extends SurfaceView implements SurfaceHolder.Callback {

	private Object lock = new Object();
	private boolean noSurface = true;


	private SurfaceHolder holder;
	private Paint barPaint;
	private Paint clearPaint;

	private BitmapFactory.Options decodeOptions;

	private Bitmap barBitmap;
	private Bitmap backgroundBitmap;

	private float maxHeight;
	private float width;
	private float barHeight;
	private float barWidth;


	private int mode;

	public SpectrumView(Context context) {
		super(context);
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSPARENT);
		
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inDither = true;
		decodeOptions.inPurgeable = true;
		decodeOptions.inTempStorage = new byte[16 * 1024];
		decodeOptions.inPreferredConfig = Bitmap.Config.ALPHA_8; // small ram
		// foot print only
		// alpha, no r
		// g b
	}

	private void drawSpectrum(Canvas c, int[] spectrumData) {

		if (noSurface) {
			return;
		}

		float x = 0;
		float prevx = 0;
		float y = 0;
		float prevy = maxHeight;
		int lastBin = 0;
		int firstBin = 0;

		// Upper edge in Hz of each of the 20 bands; with width / 22 as the bar width, two bar
		// slots are left spare.
		int[] bands = new int[] { 15, 30, 50, 80, 120, 170, 230, 300, 380, 470, 570,
				690, 830, 1000, 1500, 3000, 5000, 8000, 12000, 16000 };

		float bandWidth = (width / bands.length);

		for (int band = 0; band < bands.length; band++) {
			// Integer division picks the last bin, so 1000 Hz gives 4096000 / 44100 = 92 and 16000
			// Hz gives 1486, and spectrumData needs at least 1487 entries.
			int frequency = bands[band];
			// last spectrum index belonging to this band
			lastBin = Math.round((frequency * 4096 / 44100));

			// take the loudest level in dB of this band
			float peak = -70; // lowest level shown

			for (int offset = 0; offset <= lastBin - firstBin; offset++) {
				// A value of 1 << 24 is 0 dB and a tenth of it is -20 dB; a zero entry gives
				// negative infinity, which is clamped to -70, and a negative entry gives NaN,
				// which never beats peak.
				float level = (float) (20.0 * Math
						.log10(spectrumData[offset + firstBin]
								/ (float) (1 << 24)));

				if (level == Float.NEGATIVE_INFINITY
						|| level == Float.POSITIVE_INFINITY) {
					level = -70;
				}

				if (peak < level) {
					peak = level;
				}
			}
			firstBin = lastBin + 1;

			// scale the 70 dB range onto maxHeight
			y = maxHeight / 70 * (70 + peak);

			// draw a bar for this frequency range
			//
			switch (mode) {
			// With maxHeight 400, a peak of -35 dB gives y = 200. Mode 1 and the default shift the
			// canvas by barWidth and never restore it, so band k lands at (k + 1) * barWidth and
			// shows the bottom y rows of barBitmap.
			case 1:
				c.translate(barWidth, 0);
				c.drawBitmap(barBitmap, new Rect(0,(int) (barHeight - y), (int) barWidth,  (int) barHeight),
						new Rect(0, (int) (barHeight - y),(int)barWidth, (int)barHeight), null);
				break;
			// Links the band peaks into a green polyline that starts at (0, maxHeight); prevx and
			// prevy carry the previous end point.
			case 2:
				barPaint.setColor(0xFF00FF00);
				barPaint.setStrokeWidth(0);
				c.drawLine(prevx, prevy, (prevx = x + bandWidth), (prevy = maxHeight - y), barPaint);

				x = x + bandWidth;

				break;

			default:
				c.translate(barWidth, 0);
				c.drawBitmap(barBitmap, new Rect(0,(int) (barHeight - y), (int) barWidth,  (int) barHeight),
						new Rect(0, (int) (barHeight - y),(int)barWidth, (int)barHeight), null);

				break;
			}

		}

	}

	private void drawFrame(Rect dirtyRect, int[] spectrumData) {
		Canvas c = null;
		SurfaceHolder sfh = getHolder();
		try {
			// lockCanvas returns null when there is no surface, so drawing and unlocking run only
			// on a real canvas.
			c = sfh.lockCanvas(dirtyRect);
			synchronized (sfh) {

				if (c != null) {

					if (!noSurface) {
						c.drawBitmap(backgroundBitmap, 0, 0, null);

					}

					drawSpectrum(c, spectrumData);
				}
			}
		} finally {
			if (c != null) {
				sfh.unlockCanvasAndPost(c);
			}
		}

	}

	public void redraw() {

		Canvas c = null;
		SurfaceHolder sfh = getHolder();
		try {
			c = sfh.lockCanvas(null);

			synchronized (sfh) {
				if (c != null) {

					if (!noSurface) {

						c.drawBitmap(backgroundBitmap, 0, 0, null);

					}
				}
			}
		} finally {
			if (c != null) {
				sfh.unlockCanvasAndPost(c);
			}
		}

	}

	public void setSpectrum(int[] spectrumData, int m) {

		synchronized (lock) {
			mode = m;
			drawFrame(null, spectrumData);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// With height 500, maxHeight is 400, which leaves the top fifth free; with width 440,
		// integer division gives a barWidth of 20.
		this.width = width;
		this.maxHeight = height - height / 5;
		this.barWidth = width / 22;
		this.barHeight = height - height / 5;

		synchronized (lock) {
			noSurface = false;
			barBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.eq_spectrum_bar, decodeOptions);
			backgroundBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.eq_spectrum_bar_bg, decodeOptions);

			// scale
			barBitmap = Bitmap.createScaledBitmap(barBitmap, (int)barWidth,
					(int)barHeight, true);
			backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
					width, height, true);

			redraw();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (lock) {

			// This runs under the lock, so any setSpectrum already drawing finishes first, and
			// noSurface then stops later frames from touching the recycled bitmaps.
			if (barBitmap != null) {
				barBitmap.recycle();
			}

			if (backgroundBitmap != null) {
				backgroundBitmap.recycle();
			}
			noSurface = true;
		}

	}

}
