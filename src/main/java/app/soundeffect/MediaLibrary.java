/*
 * Reads songs, albums and artists from the platform media store through the content resolver and
 * turns each row into the app's model objects. getTracks is the single song query: it keeps only
 * rows flagged as music, sorts them by title, and tags every item with the music type its caller
 * passes (1000 for all songs, 3000 for an album, 4000 for an artist, or whatever getMapByType is
 * given). Albums and artists are read by separate queries, and each artist row runs a further
 * query to find an album id for its art. No app database is held, so no open or close is needed.
 */
package app.soundeffect;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import model.PlaybackItem;
import model.RecordInfo;
import model.TrackInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MediaLibrary {
	private static MediaLibrary me;

	// 곡 조회 컬럼들
	private final String[] columns = { MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA };

	private MediaLibrary() {
	}

	public static MediaLibrary getInstance() {
		if (me == null) {
			me = new MediaLibrary();
		}
		return me;
	}

	// 단말기의 곡들
	private Vector getTracks(Context ctx, String where, String[] args, int type) {
		// The where fragment is appended straight after the music test, so callers pass either ""
		// or a string starting with " AND ". Its ? placeholders are filled from args in order.
		Cursor c = ctx.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				columns, MediaStore.Audio.Media.IS_MUSIC + " != 0" + where, args,
				MediaStore.Audio.Media.TITLE);
		c.moveToFirst();
		Vector v = new Vector();
		while (!c.isAfterLast()) {
			PlaybackItem item = new PlaybackItem();
			item.setId(c.getLong(0));
			// The title column fills both name and title.
			item.setName(c.getString(1));
			item.setTitle(c.getString(1));
			item.setArtist(c.getString(2));
			item.setAlbumId(c.getLong(3));
			item.setPath(c.getString(4));
			item.setMusicType(type);
			v.add(item);
			c.moveToNext();
		}
		c.close();

		return v;
	}

	public Vector getAllTracks(Context ctx) {
		return getTracks(ctx, "", null, 1000);
	}

	// 모든 곡 (곡 id -> 곡)
	public Map getMapByType(Context ctx, int type) {
		Vector v = getTracks(ctx, "", null, type);
		Map map = new HashMap();
		for (int i = 0; i < v.size(); i++) {
			PlaybackItem item = (PlaybackItem) v.get(i);
			// Keys are boxed Long song ids, matching the lookups in DetailQuery.getTracksFromMap
			// and MediaScanner.getRecordList.
			map.put(item.getId(), item);
		}
		return map;
	}

	public Vector getAlbumTracks(Context ctx, long albumId) {
		// For album id 7 the selection becomes the music test plus " AND album_id = ?", with "7"
		// as its one argument.
		return getTracks(ctx, " AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?",
				new String[] { String.valueOf(albumId) }, 3000);
	}

	public Vector getArtistTracks(Context ctx, long artistId) {
		return getTracks(ctx, " AND " + MediaStore.Audio.Media.ARTIST_ID + " = ?",
				new String[] { String.valueOf(artistId) }, 4000);
	}

	// 앨범들
	public Vector getAlbums(Context ctx) {
		Cursor c = ctx.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
						MediaStore.Audio.Albums.ARTIST }, null, null, MediaStore.Audio.Albums.ALBUM);
		c.moveToFirst();
		Vector v = new Vector();
		while (!c.isAfterLast()) {
			RecordInfo ri = new RecordInfo();
			ri.setId(c.getLong(0));
			ri.setAlbum(c.getString(1));
			ri.setArtist(c.getString(2));
			v.add(ri);
			c.moveToNext();
		}
		c.close();

		return v;
	}

	// {앨범, 아티스트}
	public String[] getAlbumInfo(Context ctx, long id) {
		String[] info = null;
		Cursor c = ctx.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST },
				MediaStore.Audio.Albums._ID + " = ?", new String[] { String.valueOf(id) }, null);
		// Returns null when no album has that id; otherwise a two-element array of album name,
		// then artist.
		if (c.moveToFirst()) {
			info = new String[] { c.getString(0), c.getString(1) };
		}
		c.close();

		return info;
	}

	// 아티스트들 (albumId = 앨범 아트용 앨범 id)
	public Vector getArtists(Context ctx) {
		Cursor c = ctx.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
						MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS },
				null, null, MediaStore.Audio.Artists.ARTIST);
		c.moveToFirst();
		Vector v = new Vector();
		while (!c.isAfterLast()) {
			TrackInfo ti = new TrackInfo();
			ti.setId(c.getLong(0));
			ti.setName(c.getString(1));
			// The summary reads, for example, "2 albums, 3 songs".
			ti.setSummary(c.getInt(2) + " albums, " + c.getInt(3) + " songs");
			// This adds one media query per artist. The album id of the first row returned is
			// used, or -1 when the artist has no songs.
			long[] albumIds = getArtistTrackIds(ctx, c.getLong(0));
			ti.setAlbumId(albumIds.length > 0 ? albumIds[0] : -1L);
			v.add(ti);
			c.moveToNext();
		}
		c.close();

		return v;
	}

	public String getArtistName(Context ctx, long id) {
		String name = null;
		Cursor c = ctx.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Artists.ARTIST },
				MediaStore.Audio.Artists._ID + " = ?", new String[] { String.valueOf(id) }, null);
		if (c.moveToFirst()) {
			name = c.getString(0);
		}
		c.close();

		return name;
	}

	// 아티스트 곡들의 앨범 id (앨범 아트용)
	public long[] getArtistTrackIds(Context ctx, long id) {
		Cursor c = ctx.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.ALBUM_ID },
				MediaStore.Audio.Media.ARTIST_ID + " = ?", new String[] { String.valueOf(id) }, null);
		// The array is sized from the row count before reading. Calling moveToNext from the
		// initial position steps onto the first row, so every row fills exactly one slot.
		long[] ids = new long[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			ids[i] = c.getLong(0);
		}
		c.close();

		return ids;
	}
}
