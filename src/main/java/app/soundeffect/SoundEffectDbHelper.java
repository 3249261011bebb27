/*
 * Opens the local SQLite database behind the sound-effect store and defines its single table of
 * rows with an autoincrement id, an integer type, a text key and an integer value.
 */
package app.soundeffect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SoundEffectDbHelper extends SQLiteOpenHelper {
    public static final String SOUND_EFFECT_STORE = "soundeffect";
    public static final String COLUMN_ID="_id";
    public static final String COLUMN_TYPE="_type";
    public static final String COLUMN_KEY="_key";
    public static final String COLUMN_VALUE="_value";    
    private static final String DB_NAME = "acmesoft_mrplayer_soundeffect.db";
    /**
     * Raising this number makes onUpgrade run, which drops the table and every stored value.
     */
    private static final int DB_VERSION = 1; // 데이터베이스 버전

	SoundEffectDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	//데이터 저장을 위한 테이블 생성
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no unique constraint on type and key; SoundEffectStore.saveValue keeps
		// them unique by looking up an existing row first.
		String sql = "create table "+SOUND_EFFECT_STORE+" ("+COLUMN_ID+" integer primary key autoincrement, " +
				COLUMN_TYPE + " INTEGER not null," +
				COLUMN_KEY  + " TEXT not null," +
				COLUMN_VALUE + " INTEGER not null" +
				");";
		
		db.execSQL(sql);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades discard existing rows instead of migrating them, then recreate the empty table.
		db.execSQL("DROP TABLE IF EXISTS " + SOUND_EFFECT_STORE);
		onCreate(db);
	}
	
}
