package app.soundeffect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

// 앱 자체 미디어 DB(재생 목록, 녹음)를 쓰는 조회 클래스들의 공통 부분
abstract class MediaQuery {
	private final Context context;
	// DB핼퍼
	private MediaDbHelper dbHelper;
	// 데이터베이스
	SQLiteDatabase database;

	MediaQuery(Context c) {
		this.context = c;
	}

	void open() {
		dbHelper = new MediaDbHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	void close() {
		dbHelper.close();
		database.close();
	}
}
