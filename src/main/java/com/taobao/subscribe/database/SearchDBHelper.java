/*
 * Keeps seller records in a local SQLite table and reads them back as Seller arrays. getInstance
 * hands out one shared helper, and querySellers and saveSellers both lock on it, so their reads
 * and writes run one at a time. The table name includes AppEnv.tableSuffix, read on every call, so
 * each suffix has its own table, which both methods create if missing before use.
 */
package com.taobao.subscribe.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taobao.subscribe.model.search.Seller;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.AuctionLog;
import taobao.auction.base.util.StringUtil;

public class SearchDBHelper extends SQLiteOpenHelper{

	private static SearchDBHelper instance;
	private static Object lock = new Object(); 
	
	
	private SearchDBHelper(String name, int version){
		super(AppEnv.getContext(), name, null, version);
	}
	
	public static SearchDBHelper getInstance(){
		if(instance != null){
			return instance;
		}
		synchronized (lock) {
			if(instance == null){
				// The context comes from AppEnv, so AppEnv must be ready before the first call.
				instance = new SearchDBHelper("search.db", 1);
			}
		}
		return instance;
	}
	
	private String getTableName(){
		return "search" + AppEnv.tableSuffix;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// querySellers reads columns by position 0 to 4, so this order must stay; UNIQUE(id) is
		// what lets saveSellers replace rows.
		db.execSQL("create table if not EXISTS " + getTableName() + 
				"(id TEXT not NULL,name TEXT not NULL,initial TEXT not null,type TEXT," + 
				"sellerType INTEGER,extend TEXT,UNIQUE(id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public Seller[] querySellers(String selection, String[] selectionArgs){
		synchronized (this) {
			SQLiteDatabase db = getWritableDatabase();
			// SQLiteOpenHelper calls onCreate only when the database file is first created, so
			// this call adds the table for the current suffix.
			onCreate(db);
			Cursor cursor = db.query(getTableName(), null, selection, selectionArgs, null, null, null);
			// No matching rows give an empty array; getPosition is zero-based after moveToNext, so
			// it indexes the array directly.
			Seller[] rets = new Seller[cursor.getCount()];
			while(cursor.moveToNext()){
				rets[cursor.getPosition()] = new Seller();
				rets[cursor.getPosition()].id = cursor.getString(0);
				rets[cursor.getPosition()].name = cursor.getString(1);
				rets[cursor.getPosition()].initial = cursor.getString(2);
				rets[cursor.getPosition()].type = cursor.getString(3);
				rets[cursor.getPosition()].sellerType = cursor.getInt(4);
			}
			cursor.close();
			return rets;
		}
	}
	
	public boolean saveSellers(Seller[] sellers){
		if (sellers != null) {
			synchronized (this) {
				SQLiteDatabase db = getWritableDatabase();
				onCreate(db);
				db.beginTransaction();
				try {
					for (Seller seller : sellers) {
						ContentValues cv = new ContentValues();
						// An empty id falls back to userId, and an empty type is stored as COURT.
						if (StringUtil.isEmpty(seller.id)) {
							cv.put("id", seller.userId);
						} else {
							cv.put("id", seller.id);
						}
						cv.put("name", seller.name);
						cv.put("initial", seller.initial);
						if (StringUtil.isEmpty(seller.type)) {
							cv.put("type", "COURT");
						} else {
							cv.put("type", seller.type);
						}
						cv.put("sellerType", seller.sellerType);

						// A row with the same id is replaced as a whole, so columns not put here,
						// such as extend, end up empty.
						db.insertWithOnConflict(getTableName(), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
					}
					db.setTransactionSuccessful();
				} finally {
					// Without setTransactionSuccessful, as when the loop throws, endTransaction
					// rolls every insert back and the exception still propagates.
					db.endTransaction();
					AuctionLog.debug(getTableName(), "insert successful");
				}
				
			}
		}
		return true;
	}
	

}
