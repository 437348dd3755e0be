/*
 * Caches JSON text in a local SQLite table keyed by the pair (sign, cityid), each row holding its
 * write time and a lifetime. The table lives in the same database file that JsonCacheDBManager
 * opens, and it is created in the constructor if missing. Update inserts or overwrites a row, and
 * GetJson hands back a model only while that row is still live.
 */
package ch999.app.UI.app.BLL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.DB.DelPayJsonModel;

/**
 * 按类别（sign）和城市缓存配送、自提点、门店等 JSON 的本地库（SQLite），用完调用 closeDB
 */
public class DelPayJsonManager {
	private SQLiteDatabase db;

	public DelPayJsonManager(Context context) {
		db = context.openOrCreateDatabase(JsonCacheDBManager.DB_NAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS delpayjson (sign TEXT, cityid TEXT, json TEXT, time INTEGER, expire INTEGER, PRIMARY KEY (sign, cityid))");
	}

	/** 没有或已过期（expire 不大于 0 为不过期）时返回 null */
	public DelPayJsonModel GetJson(String sign, String cityid) {
		Cursor cursor = db.rawQuery("SELECT json, time, expire FROM delpayjson WHERE sign = ? AND cityid = ?", new String[] { sign, cityid });
		try {
			// The row is live while time + expire is greater than CommonFun.getUNIX(); with time
			// 1000 and expire 600 it is returned until the clock reaches 1600.
			if (cursor.moveToFirst() && (cursor.getLong(2) <= 0 || cursor.getLong(1) + cursor.getLong(2) > CommonFun.getUNIX())) {
				return new DelPayJsonModel(sign, cityid, cursor.getString(0), cursor.getLong(1), cursor.getLong(2));
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	/** 写入或替换这个类别、城市的缓存 */
	public void Update(DelPayJsonModel model) {
		ContentValues values = new ContentValues();
		values.put("sign", model.getSign());
		values.put("cityid", model.getCityid());
		values.put("json", model.getJson());
		values.put("time", model.getTime());
		values.put("expire", model.getExpire());
		// replace relies on the (sign, cityid) primary key, so a second write for the same pair
		// overwrites the first instead of adding a row.
		db.replace("delpayjson", null, values);
	}

	public void closeDB() {
		db.close();
	}
}
