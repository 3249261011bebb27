/*
 * Defines the schema of the app's own SQLite database, with tables for playlists, playlist items
 * and recordings. SQLiteOpenHelper calls onCreate when the file is first opened. When DB_VERSION
 * differs from the stored version, it calls onUpgrade, which drops all three tables and rebuilds
 * them, so stored rows do not survive an upgrade. Column-name constants are shared between tables,
 * so "_id", "_name" and "_song_id" each appear in more than one.
 */
package app.soundeffect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class MediaDbHelper extends SQLiteOpenHelper {
	public static final String PLAY_LIST = "playlist";
	public static final String PLAY_LIST_ITEM = "playlist_item";
	public static final String RECORD = "record";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "_name";
	public static final String COLUMN_PLAY_LIST_ID = "_playlist_id";
	public static final String COLUMN_SONG_ID = "_song_id";
	public static final String COLUMN_ORDER = "_order";
	public static final String COLUMN_PATH = "_path";
	private static final String DB_NAME = "acmesoft_mrplayer_media.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which discards every stored row.
	 */
	private static final int DB_VERSION = 1; // 데이터베이스 버전

	MediaDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	//재생 목록, 재생 목록의 곡, 녹음 테이블 생성
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every table gets an autoincrement _id, and all other columns are declared not null, so
		// inserts must supply each of them.
		db.execSQL("create table " + PLAY_LIST + " (" + COLUMN_ID + " integer primary key autoincrement, " +
				COLUMN_NAME + " TEXT not null);");
		db.execSQL("create table " + PLAY_LIST_ITEM + " (" + COLUMN_ID + " integer primary key autoincrement, " +
				COLUMN_PLAY_LIST_ID + " INTEGER not null," +
				COLUMN_SONG_ID + " INTEGER not null," +
				COLUMN_ORDER + " INTEGER not null);");
		db.execSQL("create table " + RECORD + " (" + COLUMN_ID + " integer primary key autoincrement, " +
				COLUMN_SONG_ID + " INTEGER not null," +
				COLUMN_NAME + " TEXT not null," +
				COLUMN_PATH + " TEXT not null);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The tables are dropped before onCreate because its plain create table statements would
		// fail on tables that still exist.
		db.execSQL("DROP TABLE IF EXISTS " + PLAY_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + PLAY_LIST_ITEM);
		db.execSQL("DROP TABLE IF EXISTS " + RECORD);
		onCreate(db);
	}

}
