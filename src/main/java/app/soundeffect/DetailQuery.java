/*
 * Keeps each playlist's songs in the app's own database as rows of playlist id, song id and
 * position, and joins them back to song objects the caller supplies. Each database access goes
 * through MediaQuery's open/close pair and closes before the method returns, so no connection is
 * held between calls. To replace a playlist's contents, call setGroup first, which deletes its
 * rows, and then saveItems, which inserts the selected items with positions counted from 0.
 */
package app.soundeffect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import model.PlaybackItem;

import java.util.Map;
import java.util.Vector;

public class DetailQuery extends MediaQuery {
	private static DetailQuery me;

	private DetailQuery(Context c) {
		super(c);
	}

	/**
	 * The instance is built with the first Context passed, and later arguments are ignored.
	 */
	public static DetailQuery getInstance(Context c) {
		if (me == null) {
			me = new DetailQuery(c);
		}
		return me;
	}

	// 재생 목록에 저장된 곡 id들 (저장된 순서)
	private Vector getSongIds(long id) {
		open();
		Cursor c = database.query(MediaDbHelper.PLAY_LIST_ITEM,
				new String[] { MediaDbHelper.COLUMN_SONG_ID },
				MediaDbHelper.COLUMN_PLAY_LIST_ID + " = " + id, null, null, null,
				MediaDbHelper.COLUMN_ORDER);
		// An empty result leaves the cursor after the last row, so the loop adds nothing and an
		// empty Vector is returned.
		c.moveToFirst();
		Vector v = new Vector();
		while (!c.isAfterLast()) {
			// Ids are boxed as Long, which lets getTracksFromMap look them up in a map keyed by
			// Long and lets filterByGroup match them with contains.
			v.add(c.getLong(0));
			c.moveToNext();
		}
		c.close();
		close();

		return v;
	}

	// 재생 목록의 곡들 (map: 곡 id -> 곡)
	public Vector getTracksFromMap(long id, Map map) {
		Vector ids = getSongIds(id);
		Vector v = new Vector();
		for (int i = 0; i < ids.size(); i++) {
			// Ids missing from the map are dropped and the rest keep their stored order. For
			// example, stored 14, 11 with only 11 in the map gives [11].
			Object item = map.get(ids.get(i));
			if (item != null) {
				v.add(item);
			}
		}
		return v;
	}

	// 선택된 곡들을 순서대로 재생 목록에 추가
	public void addItems(long id, Vector items) {
		open();
		// Positions restart at 0 on each call and count only selected items. For items 14
		// (selected), 12 (not) and 11 (selected), the rows get orders 0 and 1. Existing rows are
		// left in place.
		int order = 0;
		for (int i = 0; i < items.size(); i++) {
			PlaybackItem item = (PlaybackItem) items.get(i);
			if (item.isSelected()) {
				ContentValues v = new ContentValues();
				v.put(MediaDbHelper.COLUMN_PLAY_LIST_ID, id);
				v.put(MediaDbHelper.COLUMN_SONG_ID, item.getId());
				v.put(MediaDbHelper.COLUMN_ORDER, order++);
				database.insert(MediaDbHelper.PLAY_LIST_ITEM, null, v);
			}
		}
		close();
	}

	// 재생 목록에 있는 곡만 선택 상태로
	public Vector filterByGroup(long id, Vector items) {
		Vector ids = getSongIds(id);
		for (int i = 0; i < items.size(); i++) {
			PlaybackItem item = (PlaybackItem) items.get(i);
			// Every item's flag is overwritten, and it is true only when the item's id is in the
			// playlist. The same Vector is changed in place and returned.
			item.setSelected(ids.contains(item.getId()));
		}
		return items;
	}

	// 재생 목록을 비움 (saveItems로 다시 채움)
	public void setGroup(long id) {
		deleteByPlayList(id);
	}

	public void saveItems(long id, Vector items) {
		addItems(id, items);
	}

	/**
	 * Returns the number of rows removed, which is 0 for an empty or unknown playlist.
	 */
	public int deleteByPlayList(long id) {
		open();
		int count = database.delete(MediaDbHelper.PLAY_LIST_ITEM,
				MediaDbHelper.COLUMN_PLAY_LIST_ID + " = " + id, null);
		close();

		return count;
	}
}
