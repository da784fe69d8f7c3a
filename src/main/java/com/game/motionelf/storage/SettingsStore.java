/*
 * Persists numbered text slots in a single SQLite table keyed by slot number; saving a slot
 * replaces its earlier text and reading an unsaved slot returns null.
 */
package com.game.motionelf.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 持久化的字符串槽（数据库 settings.db）：1 全部游戏，2 推荐游戏，3 分类信息，4 收藏合集，
 * 5 下载列表，6 启动图，8 视频分类，9 推荐视频（7 未用）。
 */
public class SettingsStore extends SQLiteOpenHelper {

	private static final String TABLE = "settings";

	public SettingsStore(Context context) {
		super(context, "settings.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Making slot the primary key lets saveConfig replace a row instead of adding a second
		// one.
		db.execSQL("CREATE TABLE " + TABLE + " (slot INTEGER PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns the text saved in the slot, or null when nothing was saved.
	 */
	public synchronized String getConfig(int slot) {
		String value = null;
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "value" }, "slot = ?",
				new String[] { String.valueOf(slot) }, null, null, null);
		try {
			// moveToFirst is false when no row matches, leaving value null; finally closes the
			// cursor even if reading throws.
			if (cursor.moveToFirst()) {
				value = cursor.getString(0);
			}
		} finally {
			cursor.close();
		}
		return value;
	}

	public synchronized void saveConfig(int slot, String value) {
		ContentValues values = new ContentValues();
		values.put("slot", slot);
		values.put("value", value);
		// CONFLICT_REPLACE turns the insert into an upsert: saving slot 2 twice leaves one row
		// holding the second text.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public synchronized void close() {
		super.close();
	}
}
