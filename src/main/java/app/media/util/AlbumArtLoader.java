/*
 * Loads album cover images from the media store and caches them per album id. getArtwork checks
 * the cache and calls loadAlbumArt on a miss. It then caches either the scaled image or the
 * default bitmap, so later lookups for that album are served from the cache.
 */
package app.media.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class AlbumArtLoader {
	private BitmapFactory.Options decodeOptions;
	private Uri albumArtUri;
	private static AlbumArtLoader instance;
	/**
	 * Keyed by boxed Long album id, and accessed only inside synchronized (bitmapCache).
	 */
	private HashMap bitmapCache;
	private AlbumArtLoader() {
		decodeOptions = new BitmapFactory.Options();
    	decodeOptions.inDither = true;
    	decodeOptions.inPurgeable = true;
    	decodeOptions.inTempStorage = new byte[0x800];
    	decodeOptions.inPreferredConfig = Bitmap.Config.ALPHA_8;
    	albumArtUri = Uri.parse("content://media/external/audio/albumart");
    	bitmapCache = new HashMap();
	}
	public static AlbumArtLoader getInstance() {
		if (instance == null) {
			instance = new AlbumArtLoader();
		}
		return instance;
	}
    /**
     * Opens the album's art file read-only and scales the decoded image to width-1 by height, so a
     * 96x96 request yields 95x96. Returns null if the file is missing or cannot be decoded, and
     * closes any opened descriptor in the finally block.
     */
    public Bitmap loadAlbumArt(Context context, long albumId, int width, int height) {
    	width--;
    	Bitmap bitmap = null;
    	ContentResolver res;
    	Uri uri;
    	try {
    		res = context.getContentResolver();
    		uri = ContentUris.withAppendedId(albumArtUri, albumId);
    	} catch (Exception e) {
    		return bitmap;
    	}
    	if (uri != null) {
    		ParcelFileDescriptor fd = null;
    		try {
    			fd = res.openFileDescriptor(uri, "r");
    			bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, decodeOptions);
    			if (bitmap != null) {
    				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    			}
    		} catch (FileNotFoundException e) {
				return null;
			}
    		finally {
    			try {
    				if (fd != null) {
    					fd.close();
    				}
    			} catch (IOException ioe) {}
    		}
    	}
		return bitmap;
     }
    /**
     * Album id -1 bypasses the cache and returns the default. Any other album is loaded at twice
     * the default's size, so a 48x48 default gives a 96x96 request.
     */
    public Bitmap getArtwork(Context context, long albumId, BitmapDrawable defaultDrawable) {
    	if (albumId == -1) {
				return defaultDrawable.getBitmap();
		}
    	Bitmap bitmap;
		synchronized (bitmapCache) {
			bitmap = (Bitmap) bitmapCache.get(albumId);
		}
		if (bitmap == null) {
			Bitmap defaultBitmap = defaultDrawable.getBitmap();
			bitmap = loadAlbumArt(context, albumId, defaultBitmap.getWidth()*2, defaultBitmap.getHeight()*2);
			if (bitmap != null) {
				synchronized (bitmapCache) {
					// Checks again under the lock, because loading ran outside it: if another
					// thread cached this album in the meantime, that thread's bitmap is kept and
					// returned.
					Bitmap bitmap2 = (Bitmap) bitmapCache.get(albumId);
					if (bitmap2 == null) {
						bitmapCache.put(albumId, bitmap);
						bitmap2 = bitmap;
					} 
					bitmap = bitmap2;
				}
			} else {
				bitmap = defaultDrawable.getBitmap();
				synchronized (bitmapCache) {
					bitmapCache.put(albumId, defaultBitmap);
				}
			}
		}
		return bitmap;
	}
	public HashMap getBitmapCache() {
		return bitmapCache;
	}
}
