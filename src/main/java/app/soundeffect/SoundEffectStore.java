/*
 * Process-wide store of integer settings grouped by a numeric type and a text key, kept in the
 * SQLite table defined by the helper. Every public call opens a fresh helper and writable
 * database, runs one query, insert or update, and closes both again, so no connection is held
 * between calls. saveValue combines findId with updateValue or insertValue to keep one row per
 * type and key, and getValuesByType reads a whole group back as a key-to-value map.
 */
package app.soundeffect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import config.EqualizerConfig;

import java.util.HashMap;
import java.util.Map;

public class SoundEffectStore implements EqualizerConfig {
	/**
	 * Created lazily, and the context given on the first call is used for every later open.
	 */
	private static SoundEffectStore me;

	private Context context;
	// DB핼퍼
	private SoundEffectDbHelper dbHelper;
	// 데이터베이스
	private SQLiteDatabase database;
	// 조회할 컬럼들
	private final String[] columns = { SoundEffectDbHelper.COLUMN_ID,
			SoundEffectDbHelper.COLUMN_TYPE, SoundEffectDbHelper.COLUMN_KEY,
			SoundEffectDbHelper.COLUMN_VALUE };

	private SoundEffectStore(Context c) {
		this.context = c;
	}
	
	public static SoundEffectStore getInstance(Context c){
		if(me == null){
			me = new SoundEffectStore(c);
		}
		return me;
	}

	/**
	 * Called at the start of each operation and paired with close at its end.
	 */
	private void open() {
		dbHelper = new SoundEffectDbHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	private void close() {
		dbHelper.close();
		database.close();
	}
	
	/**
	 * Returns the id of the first row matching type and key, or -1 when none matches. The key is
	 * bound as a query argument, while the type is written into the clause directly.
	 */
	public long findId(int type, String key){		
		String where = SoundEffectDbHelper.COLUMN_TYPE + " = " + type + " AND "
				+ SoundEffectDbHelper.COLUMN_KEY + " = ?";
		long id = -1L;
		open();		
		Cursor c = database.query(SoundEffectDbHelper.SOUND_EFFECT_STORE,
				new String[] { SoundEffectDbHelper.COLUMN_ID }, where,
				new String[] { String.valueOf(key) }, null,
				null, null);
		// On an empty result moveToFirst fails and the count is 0, so getLong is never reached and
		// the id stays -1.
		c.moveToFirst();		
		int count = c.getCount();
		if (count > 0) {
			id = c.getLong(0);
		}
		c.close();
		close();

		return id;

	}
	
	/**
	 * Upsert: saving the same type and key twice updates the first row on the second call instead
	 * of adding another one.
	 */
	public long saveValue(int type, String key, int value){
		long id = findId(type, key);
		
		if(id > -1)
			return updateValue(id, value);
		else
			return insertValue(type, key, value);

	}
	/**
	 * Returns the given id when at least one row changed, or -1 when no row has that id.
	 */
	public long updateValue(long id, int value){
		String where = SoundEffectDbHelper.COLUMN_ID + " = " + id;
		ContentValues cv = new ContentValues();
		cv.put(SoundEffectDbHelper.COLUMN_VALUE, value);
				
		open();
		int count = database.update(SoundEffectDbHelper.SOUND_EFFECT_STORE, cv, where, null);
		if(count <= 0){
			id = -1L;
		}
		
		close();
		
		return id;
	}
	/**
	 * Returns a raw map from key string to Integer value, empty when the type has no rows.
	 */
	public Map getValuesByType(int type) {
		String where = SoundEffectDbHelper.COLUMN_TYPE + " = " + type;
		open();
		Cursor c = database.query(SoundEffectDbHelper.SOUND_EFFECT_STORE,
				new String[] { SoundEffectDbHelper.COLUMN_KEY,
						SoundEffectDbHelper.COLUMN_VALUE }, where, null, null,
				null, null);
		c.moveToFirst();		
		Map map = new HashMap();
		// An empty cursor already counts as after the last row, so the loop body never runs.
		while(!c.isAfterLast()){
			map.put(c.getString(0), c.getInt(1));
			c.moveToNext();
		}
		c.close();
		close();
		
		return map;
	}	
	/**
	 * Adds a row without checking for an existing type and key, and returns the new row id, or -1
	 * when the insert fails.
	 */
	public long insertValue(int type, String key, int value) {
		ContentValues v = new ContentValues();
		v.put(SoundEffectDbHelper.COLUMN_TYPE, type);
		v.put(SoundEffectDbHelper.COLUMN_KEY, key);
		v.put(SoundEffectDbHelper.COLUMN_VALUE, value);
		open();
		long id = database
				.insert(SoundEffectDbHelper.SOUND_EFFECT_STORE, null, v);
		close();

		return id;
	}	
}
