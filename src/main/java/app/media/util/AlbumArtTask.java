/*
 * Loads one album's artwork off the UI thread through AlbumArtLoader and shows it in an ImageView.
 * The view is tagged with the task when the task is constructed. The result is applied only if
 * that tag is still this task, so a newer task started for the same view wins.
 */
package app.media.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.talrivik.mrplayer.R;

public class AlbumArtTask extends AsyncTask {
	private ImageView imageView;
	private Context context;
	public AlbumArtTask(Context context, ImageView imageView) {
		this.imageView = imageView;
		imageView.setTag(this);
		this.context = context;
	}
	protected Bitmap loadArt(Long... params) {
		if (isCancelled()) {
			return null;
		}
		BitmapDrawable defaultDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.album_icon);
		return AlbumArtLoader.getInstance().getArtwork(context, params[0], defaultDrawable);
	}
	protected void showArt(Bitmap bitmap) {		
		if (imageView.getTag() == this) imageView.setImageBitmap(bitmap);
	}
	@Override
	protected Object doInBackground(Object... params) {
		return loadArt((Long) params[0]);
	}
	@Override
	protected void onPostExecute(Object result) {
		showArt((Bitmap) result);
	}
}
