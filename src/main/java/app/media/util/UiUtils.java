/*
 * Static helpers for the UI and audio code: a progress dialog, tab indicator views, time strings,
 * a WAV header, and posting toasts or completion callbacks to a Handler. The toast and its
 * duration are package-visible so that ToastRunnable can create one Toast and reuse it across
 * posts.
 */
package app.media.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import comps.FillTextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UiUtils {
	static Toast toast;
	/**
	 * 0 is the value of Toast.LENGTH_SHORT.
	 */
	static int toastDuration = 0;
	private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Shows a non-cancelable dialog at once; the caller must dismiss the returned dialog.
	 */
	public static ProgressDialog showProgressDialog(Context context, int resId) {
		ProgressDialog progDialog = new ProgressDialog(context);
		progDialog.setProgress(1);
		progDialog.setMessage(context.getString(resId));
		progDialog.setCancelable(false);
		progDialog.show();
		return progDialog;
	}
	/**
	 * Builds a vertical column with weight 1 and a right margin. Its two zero-height children
	 * split its height: 55% for the icon and 45% for one line of text.
	 */
	public static LinearLayout createTabIndicator(Context context, 
			int bckId, 
			int colWidth,
			int iconId, 
			int strId,
			int margin, 
			float textSize) {
		LinearLayout col = new LinearLayout(context);
		col.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams colLp =
			new LinearLayout.LayoutParams(
					colWidth, 
					LinearLayout.LayoutParams.FILL_PARENT,
					1);
		colLp.setMargins(0, 0, margin, 0);
		col.setLayoutParams(colLp);
		col.setBackgroundDrawable(context.getResources().getDrawable(bckId));
		
		LinearLayout.LayoutParams lp =
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					0, 0.55f);
		ImageView image = new ImageView(context);
		image.setLayoutParams(lp);
		image.setImageResource(iconId);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		col.addView(image);
		
		LinearLayout.LayoutParams lp2 =
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					0, 0.45f);
		FillTextView txt = new FillTextView(context);
		txt.setLayoutParams(lp2);
		txt.setText(getString(context, strId));
		txt.setTextColor(Color.WHITE);
		txt.setLines(1);
		txt.setSizeRate(textSize);
		txt.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		col.addView(txt);
		return col;
	}
	public static String currentTimestamp() {
		return timestampFormat.format(new Date());
	}
	/**
	 * Minutes are not wrapped at the hour, so 3723000 ms gives "62:03".
	 */
	public static String formatDuration(long duration) {
		return String.format("%02d:%02d", duration / 60000, duration / 1000 % 60);
	}
	/**
	 * Builds the 44-byte PCM WAV header for 16-bit stereo at 44100 Hz, where size is the length of
	 * the whole file. A size of 1044 gives a RIFF size of 1036 at offset 4 and a data size of 1000
	 * at offset 40. The returned direct buffer has position 44 and limit 10240.
	 */
	public static ByteBuffer buildWavHeader(int size) {
		ByteBuffer hdr = ByteBuffer.allocateDirect(1024*10);
		hdr.order(ByteOrder.LITTLE_ENDIAN);
		byte header[]= new byte[20];
		header[0] = 'R';
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		// bytes 4-7: chunk size, set below
		header[8] = 'W';
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		
		header[12] = 'f';
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';
		// With bytes 17 to 19 left at zero, this reads as the little-endian fmt chunk length 16.
		header[16] = (byte) 0x10;
		
		hdr.put(header);
		hdr.putShort((short) 1);
		hdr.putShort((short) 2);
		hdr.putInt(44100);
		hdr.putInt(44100*2*2);
		hdr.putShort((short) (2*2));
		hdr.putShort((short) 16);
		
		// The four zero bytes after "data" are overwritten by the data size below.
		header = new byte[8];
		header[0] = 'd';
		header[1] = 'a';
		header[2] = 't';
		header[3] = 'a';
		
		hdr.put(header);
		hdr.putInt(4, (size - 8));
		hdr.putInt(40, (size - 44));
		return hdr;
	}
	public static void postToast(
			Handler handler,
			final Context context,
			final boolean silent,
			final String msg, 
			final DoneCallback callback) {
		// With a null handler, nothing is posted, so neither the toast nor the callback happens.
		if (handler != null) handler.post(new ToastRunnable(silent, context, msg, callback));		
	 }
	public static void postCompletion(
			Handler handler,
			final boolean silent,
			final DoneCallback callback) {
		 if (handler != null) 
			 handler.post(new CompletionRunnable(silent, callback));		
	 }

	public static String getString(Context context, int resId) {
	 	return context.getResources().getString(resId);
	}
	public static String[] getStringArray(Context context, int resId) {
	 	return context.getResources().getStringArray(resId);
	}
}
