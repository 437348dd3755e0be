/*
 * Caches server JSON replies by key in a SQLite table with the write time and a lifetime per row.
 * DB_NAME names the single database file that this class, DelPayJsonManager and
 * HistoryRecordManage all open. GetJson fills the model passed in on a live hit, and Update
 * inserts or overwrites by key.
 */
package ch999.app.UI.app.BLL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.DB.JsonCacheMode;

/**
 * 按键缓存服务器回复 JSON 的本地库（SQLite）。各实例打开同一个库文件，用完调用 closeDB。
 */
public class JsonCacheDBManager {
	/**
	 * Package-private so the other managers in this package open the same file.
	 */
	static final String DB_NAME = "ch999cache.db";
	private SQLiteDatabase db;

	public JsonCacheDBManager(Context context) {
		db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS jsoncache (jsonkey TEXT PRIMARY KEY, json TEXT, time INTEGER, expire INTEGER)");
	}

	/**
	 * 有这个键且未过期（expire 不大于 0 为不过期）时把缓存的 JSON 填进 mode；否则 mode 原样返回
	 */
	public JsonCacheMode GetJson(JsonCacheMode mode) {
		Cursor cursor = db.rawQuery("SELECT json, time, expire FROM jsoncache WHERE jsonkey = ?", new String[] { mode.getKey() });
		try {
			// Live while time + expire exceeds CommonFun.getUNIX(); with time 500 and expire 100
			// the json is used until the clock reaches 600.
			if (cursor.moveToFirst() && (cursor.getLong(2) <= 0 || cursor.getLong(1) + cursor.getLong(2) > CommonFun.getUNIX())) {
				mode.setJson(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		// The same object comes back on a hit and on a miss, so callers tell them apart by whether
		// its json was set.
		return mode;
	}

	/** 写入或替换这个键的缓存 */
	public void Update(JsonCacheMode mode) {
		ContentValues values = new ContentValues();
		values.put("jsonkey", mode.getKey());
		values.put("json", mode.getJson());
		values.put("time", mode.getTime());
		values.put("expire", mode.getExpire());
		db.replace("jsoncache", null, values);
	}

	public void closeDB() {
		db.close();
	}
}
