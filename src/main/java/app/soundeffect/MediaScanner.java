/*
 * Stores voice recordings in the app database as rows of song id, name and voice file path, and
 * lists them joined to the songs they were recorded over. getRecordList first loads every song
 * from MediaLibrary into a map keyed by id, then reads the recording rows in id order. A recording
 * therefore gains its song's path, album and artist only while that song is still in the media
 * store. Finished recordings are not rows: they are files listed directly from finalRecordDir.
 */
package app.soundeffect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import config.StoragePaths;
import model.PlaybackItem;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

public class MediaScanner extends MediaQuery implements StoragePaths {
	private static MediaScanner me;

	private MediaScanner(Context c) {
		super(c);
	}

	public static MediaScanner getInstance(Context c) {
		if (me == null) {
			me = new MediaScanner(c);
		}
		return me;
	}

	// 녹음 저장 (곡 id, 녹음 이름, 목소리 파일)
	public void addToLibrary(long songId, String name, String path) {
		ContentValues v = new ContentValues();
		v.put(MediaDbHelper.COLUMN_SONG_ID, songId);
		v.put(MediaDbHelper.COLUMN_NAME, name);
		v.put(MediaDbHelper.COLUMN_PATH, path);
		open();
		database.insert(MediaDbHelper.RECORD, null, v);
		close();
	}

	// 녹음들 (path = 목소리 파일, songPath = 곡 파일)
	public Vector<PlaybackItem> getRecordList(Context ctx) {
		// Only the path, album id and artist of these songs are copied onto each recording.
		Map songs = MediaLibrary.getInstance().getMapByType(ctx, 5000);
		open();
		Cursor c = database.query(MediaDbHelper.RECORD,
				new String[] { MediaDbHelper.COLUMN_ID, MediaDbHelper.COLUMN_SONG_ID,
						MediaDbHelper.COLUMN_NAME, MediaDbHelper.COLUMN_PATH },
				null, null, null, null, MediaDbHelper.COLUMN_ID);
		c.moveToFirst();
		Vector<PlaybackItem> v = new Vector<PlaybackItem>();
		while (!c.isAfterLast()) {
			PlaybackItem item = new PlaybackItem();
			// The item's id is the recording row's id, not the song's, and that is the id
			// deleteRecord expects.
			item.setId(c.getLong(0));
			item.setName(c.getString(2));
			item.setTitle(c.getString(2));
			item.setPath(c.getString(3));
			item.setMusicType(5000);
			PlaybackItem song = (PlaybackItem) songs.get(c.getLong(1));
			// A recording whose song is no longer found is still listed, but without song path,
			// album or artist.
			if (song != null) {
				item.setSongPath(song.getPath());
				item.setAlbumId(song.getAlbumId());
				item.setArtist(song.getArtist());
			}
			v.add(item);
			c.moveToNext();
		}
		c.close();
		close();

		return v;
	}

	public void deleteRecord(long id) {
		open();
		database.delete(MediaDbHelper.RECORD, MediaDbHelper.COLUMN_ID + " = " + id, null);
		close();
	}

	// 완성된 녹음 파일들 (id = 경로의 hash)
	public Vector<PlaybackItem> getCompleteRecordList(Context ctx) {
		Vector<PlaybackItem> v = new Vector<PlaybackItem>();
		// listFiles returns null when the folder is absent or unreadable, and that case yields an
		// empty list.
		File[] files = new File(finalRecordDir).listFiles();
		if (files == null) {
			return v;
		}
		// Sorting by path puts the files in name order, so a.wav comes before b.mp3.
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			if (name.endsWith(".wav") || name.endsWith(".mp3")) {
				// Strips the four-character extension, so "a.wav" becomes "a".
				name = name.substring(0, name.length() - 4);
				PlaybackItem item = new PlaybackItem();
				// The id is the hash of the full path, so it stays the same across calls for the
				// same file; it is not a database row id.
				item.setId(files[i].getPath().hashCode());
				item.setAlbumId(-1L);
				item.setName(name);
				item.setTitle(name);
				item.setPath(files[i].getPath());
				item.setMusicType(6000);
				v.add(item);
			}
		}
		return v;
	}
}
