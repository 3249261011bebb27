// Stands in for the device's media store provider (authority "media") under Robolectric,
// where no media provider exists: the .wav and .mp3 files of the external storage folder
// are listed as songs, albums (a song's folder) and artists (the folder above).
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreStub extends ContentProvider {
	private SQLiteDatabase database;

	@Override
	public boolean onCreate() {
		database = SQLiteDatabase.create(null);
		database.execSQL("create table media (_id INTEGER primary key, title TEXT, artist TEXT, artist_id INTEGER, "
				+ "album TEXT, album_id INTEGER, _data TEXT, duration INTEGER, is_music INTEGER)");
		database.execSQL("create table albums (_id INTEGER primary key, album TEXT, artist TEXT, numsongs INTEGER)");
		database.execSQL("create table artists (_id INTEGER primary key, artist TEXT, number_of_albums INTEGER, "
				+ "number_of_tracks INTEGER)");

		File root = Environment.getExternalStorageDirectory();
		List<File> files = new ArrayList<File>();
		scan(root, new File(root, "MRPlayer"), files);
		Collections.sort(files);

		// ids in order: songs by path, albums (folders) and artists as first met
		Map<String, Integer> albumIds = new HashMap<String, Integer>();
		Map<String, Integer> artistIds = new HashMap<String, Integer>();
		for (int i = 0; i < files.size(); i++) {
			File file = files.get(i);
			String name = file.getName();
			File folder = file.getParentFile();
			String artist = folder.getParentFile().getName();
			if (!albumIds.containsKey(folder.getPath())) {
				albumIds.put(folder.getPath(), albumIds.size() + 1);
			}
			if (!artistIds.containsKey(artist)) {
				artistIds.put(artist, artistIds.size() + 1);
			}
			// Every song gets duration 0 and is_music 1, unlike the real media store, which reads
			// each file's length.
			database.execSQL("insert into media values (?, ?, ?, ?, ?, ?, ?, 0, 1)", new Object[] { i + 1,
					name.substring(0, name.lastIndexOf('.')), artist, artistIds.get(artist), folder.getName(),
					albumIds.get(folder.getPath()), file.getPath() });
		}
		database.execSQL("insert into albums select album_id, album, artist, count(*) from media group by album_id");
		database.execSQL("insert into artists select artist_id, artist, count(distinct album_id), count(*) "
				+ "from media group by artist_id");
		return true;
	}

	private void scan(File dir, File skip, List<File> files) {
		File[] list = dir.listFiles();
		if (list == null) {
			return;
		}
		for (File f : list) {
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				if (!f.equals(skip)) {
					scan(f, skip, files);
				}
			} else if (name.endsWith(".wav") || name.endsWith(".mp3")) {
				files.add(f);
			}
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// media, albums or artists
		return database.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is given here, unlike the real media provider, which reports one for its
		// content URIs.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Writes do nothing: insert gives null, and delete and update give 0, whereas the real
		// provider changes its tables.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
