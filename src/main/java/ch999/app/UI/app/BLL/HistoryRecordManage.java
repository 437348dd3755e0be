/*
 * Keeps a local history table in the shared cache database, grouped by a type string. Add removes
 * any earlier row with the same type and value before inserting, so each value appears once per
 * type. The AUTOINCREMENT id gives insertion order, which GetHistoryRecord uses for newest-first
 * reads.
 */
package ch999.app.UI.app.BLL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ch999.app.UI.common.model.HistoryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地历史记录（如搜索历史，SQLite），按类别存放，最新的在前；用完调用 closeDB
 */
public class HistoryRecordManage {
	private SQLiteDatabase db;

	public HistoryRecordManage(Context context) {
		db = context.openOrCreateDatabase(JsonCacheDBManager.DB_NAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS history (id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT, valueid TEXT, type TEXT)");
	}

	/** 同类别中相同内容的旧记录先删掉，新记录排到最前 */
	public void Add(HistoryRecord record) {
		// Deleting before inserting gives a re-added value a new, larger id, so a repeated search
		// moves back to the top instead of appearing twice.
		db.delete("history", "type = ? AND value = ?", new String[] { record.getType(), record.getValue() });
		ContentValues values = new ContentValues();
		values.put("value", record.getValue());
		values.put("valueid", record.getValueid());
		values.put("type", record.getType());
		db.insert("history", null, values);
	}

	/** 某类别最新的 count 条 */
	public List<HistoryRecord> GetHistoryRecord(String type, int count) {
		List<HistoryRecord> list = new ArrayList<HistoryRecord>();
		// Sorting by id descending with a limit of count returns at most count rows; with count 10
		// and 25 stored rows, only the 10 most recently added come back.
		Cursor cursor = db.query("history", new String[] { "id", "value", "valueid", "type" }, "type = ?", new String[] { type },
				null, null, "id DESC", String.valueOf(count));
		try {
			while (cursor.moveToNext()) {
				list.add(new HistoryRecord(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 删掉某类别的全部记录 */
	public void deleteHistoryRecord(String type) {
		db.delete("history", "type = ?", new String[] { type });
	}

	public void closeDB() {
		db.close();
	}
}
