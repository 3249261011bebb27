/*
 * Creates, lists, renames and deletes playlists, stored as id and name rows in the app database;
 * DetailQuery handles their songs in a separate table. Each method opens the database, runs one
 * statement and closes it again.
 */
package app.soundeffect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.FolderInfo;

import java.util.Vector;

public class PlayListQuery extends MediaQuery {
	private static PlayListQuery me;

	private PlayListQuery(Context c) {
		super(c);
	}

	public static PlayListQuery getInstance(Context c) {
		if (me == null) {
			me = new PlayListQuery(c);
		}
		return me;
	}

	// 재생 목록들
	public Vector getPlayLists() {
		open();
		Cursor c = database.query(MediaDbHelper.PLAY_LIST,
				new String[] { MediaDbHelper.COLUMN_ID, MediaDbHelper.COLUMN_NAME },
				null, null, null, null, MediaDbHelper.COLUMN_ID);
		c.moveToFirst();
		Vector v = new Vector();
		while (!c.isAfterLast()) {
			FolderInfo fi = new FolderInfo();
			fi.setId(c.getLong(0));
			fi.setName(c.getString(1));
			v.add(fi);
			c.moveToNext();
		}
		c.close();
		close();

		return v;
	}

	public String getPlayListName(long id) {
		String name = null;
		open();
		Cursor c = database.query(MediaDbHelper.PLAY_LIST,
				new String[] { MediaDbHelper.COLUMN_NAME },
				MediaDbHelper.COLUMN_ID + " = " + id, null, null, null, null);
		// Returns null when no playlist has that id.
		if (c.moveToFirst()) {
			name = c.getString(0);
		}
		c.close();
		close();

		return name;
	}

	public long insert(FolderInfo fi) {
		ContentValues v = new ContentValues();
		v.put(MediaDbHelper.COLUMN_NAME, fi.getName());
		open();
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		long id = database.insert(MediaDbHelper.PLAY_LIST, null, v);
		close();

		return id;
	}

	public void updatePlayList(FolderInfo fi) {
		ContentValues v = new ContentValues();
		v.put(MediaDbHelper.COLUMN_NAME, fi.getName());
		open();
		// Only the name is written, and the row is matched by the FolderInfo's id.
		database.update(MediaDbHelper.PLAY_LIST, v,
				MediaDbHelper.COLUMN_ID + " = " + fi.getId(), null);
		close();
	}

	public void deletePlayList(long id) {
		open();
		database.delete(MediaDbHelper.PLAY_LIST, MediaDbHelper.COLUMN_ID + " = " + id, null);
		close();
	}
}
