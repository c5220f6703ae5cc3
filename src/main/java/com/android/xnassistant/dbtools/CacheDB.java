/*
 * A SQLite table keyed by name that stores a JSON string with a formatted expiry time. Saving
 * replaces any row with the same name, and a lookup returns the data and the time string without
 * comparing the time itself.
 */
package com.android.xnassistant.dbtools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.xnassistant.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 按名称缓存接口返回的JSON
 */
public class CacheDB extends SQLiteOpenHelper {

	/** 缓存有效期：30分钟 */
	public static final long time_advertisement = 30 * 60 * 1000L;

	public CacheDB(Context context) {
		// Version 1; a schema change needs a higher version here and handling in onUpgrade.
		super(context, "xn_cache.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE cache (name TEXT PRIMARY KEY, data TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 保存或替换名为name的缓存，validTime毫秒后过期
	 */
	public void cacheSavaOrUpdate(String name, String data, long validTime) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("data", data);
		// Stores the expiry, not the save time. Saving with time_advertisement at time t writes t
		// plus 30 minutes, formatted with TimeUtil.FORMAT.
		values.put("time", new SimpleDateFormat(TimeUtil.FORMAT, Locale.CHINA)
				.format(new Date(System.currentTimeMillis() + validTime)));
		// Because name is the primary key, REPLACE overwrites the earlier row for that name
		// instead of adding a duplicate.
		getWritableDatabase().insertWithOnConflict("cache", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 没有该缓存时返回null */
	public CacheData getCacheDataByName(String name) {
		Cursor cursor = getReadableDatabase().query("cache", new String[] { "data", "time" },
				"name = ?", new String[] { name }, null, null, null);
		try {
			// The primary key allows at most one row, so only the first is read. The cursor is
			// closed in finally whichever way this returns.
			return cursor.moveToFirst() ? new CacheData(cursor.getString(0), cursor.getString(1)) : null;
		} finally {
			cursor.close();
		}
	}
}
