/*
 * Keeps recent search keywords in an SQLite table, each tagged with an integer category from
 * SearchType, in a database file under the app path. Each category's public save, fetch and delete
 * methods pass that category to the private saveKey, fetch and delete helpers. Every operation
 * opens the database and closes it again before returning.
 */
package com.caltavik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltavik.model.Search;
import com.caltavik.util.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistorySearchDao extends SQLiteOpenHelper {
	private static final String TABLE_NAME = "search";
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_CREATE_TIME = "createTime";
	/**
	 * Raising this number runs onUpgrade, which drops and recreates the table, so all stored
	 * history is lost.
	 */
	private static final int DATABASE_VERSION = 4;
	private static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS search (id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,name TEXT,createTime TEXT);";
	private static final String TABLE_DROP = "DROP TABLE " + TABLE_NAME;
	private static HistorySearchDao sInstance;

	public interface SearchType {
		int regulation = 1;
		int lawyer = 2;
		int office = 3;
		int judiciary = 4;
		int Contract = 5;
	}

	/**
	 * Lazily creates one shared instance; it is synchronized so that concurrent first calls cannot
	 * create two.
	 */
	public synchronized static HistorySearchDao shareInstance(Context context) {
		if (sInstance == null) {
			sInstance = new HistorySearchDao(context);
		}
		return sInstance;
	}

	public HistorySearchDao(Context context) {
		super(context, getUserDatabaseName(context), null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(TABLE_DROP);
		db.execSQL(TABLE_CREATE);
	}

	private static String getUserDatabaseName(Context context) {
		// The database is the file zdw.db inside the directory returned by FileHelper.getAppPath,
		// not the default databases folder.
		return new File(FileHelper.getAppPath(context), "zdw.db").getAbsolutePath();
	}

	public void deleteAll() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
		db.close();
	}

	public void saveAll(List<Search> data) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Rows are inserted with the caller's id, wordsType and hotWords, and createTime stays
			// empty. If an exception leaves the loop before setTransactionSuccessful,
			// endTransaction rolls back every insert made so far.
			for (int i = 0; i < data.size(); i++) {
				Search s = data.get(i);
				ContentValues cv = new ContentValues();
				cv.put("id", s.id);
				cv.put(COLUMN_TYPE, s.wordsType);
				cv.put(COLUMN_NAME, s.hotWords);
				db.insert(TABLE_NAME, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public void saveRegulation(String key) {
		saveKey(SearchType.regulation, key);
	}

	public List<Search> fetchRegulation() {
		return fetch(SearchType.regulation);
	}

	public void deleteRegulation() {
		delete(SearchType.regulation);
	}

	public void saveLawyer(String key) {
		saveKey(SearchType.lawyer, key);
	}

	public List<Search> fetchLawyer() {
		return fetch(SearchType.lawyer);
	}

	public void deleteLawyer() {
		delete(SearchType.lawyer);
	}

	public void saveOffice(String key) {
		saveKey(SearchType.office, key);
	}

	public List<Search> fetchOffice() {
		return fetch(SearchType.office);
	}

	public void deleteOffice() {
		delete(SearchType.office);
	}

	public void saveJudiciary(String key) {
		saveKey(SearchType.judiciary, key);
	}

	public List<Search> fetchJudiciary() {
		return fetch(SearchType.judiciary);
	}

	public void deleteJudiciary() {
		delete(SearchType.judiciary);
	}

	public void saveContract(String key) {
		saveKey(SearchType.Contract, key);
	}

	public List<Search> fetchContract() {
		return fetch(SearchType.Contract);
	}

	public void deleteContract() {
		delete(SearchType.Contract);
	}

	private void saveKey(int type, String key) {
		SQLiteDatabase db = getWritableDatabase();
		// Deleting any earlier row with the same category and text keeps one copy per keyword and
		// gives it a fresh, larger autoincrement id, so it moves to the top of fetch. Example:
		// saving a, then b, then a again leaves b with id 2 and a with id 3, and fetch returns a,
		// b.
		db.delete(TABLE_NAME, "type=? and name=?", new String[] { String.valueOf(type), key });
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_TYPE, String.valueOf(type));
		cv.put(COLUMN_NAME, key);
		db.replace(TABLE_NAME, null, cv);
		db.close();
	}

	private List<Search> fetch(int type) {
		List<Search> data = new ArrayList<Search>();
		SQLiteDatabase db = getReadableDatabase();
		// Rows come back newest first by id, at most 10 of them; an empty result yields an empty
		// list.
		Cursor c = db.query(TABLE_NAME, null, "type=?", new String[] { String.valueOf(type) }, null, null, "id DESC", "10");
		if (c.getCount() > 0) {
			c.moveToFirst();
			data.add(getSearchByCursor(c));
			while (c.moveToNext()) {
				data.add(getSearchByCursor(c));
			}
		}
		c.close();
		db.close();
		return data;
	}

	private List<Search> delete(int type) {
		List<Search> data = new ArrayList<Search>();
		SQLiteDatabase db = getReadableDatabase();
		db.delete(TABLE_NAME, "type=?", new String[] { String.valueOf(type) });
		db.close();
		return data;
	}

	private Search getSearchByCursor(Cursor c) {
		// Only the name column is read; the id and type are not carried into the Search.
		return new Search(c.getString(c.getColumnIndex("name")));
	}
}
