/*
 * Stores seller search records in a local SQLite table and reads them back as Seller arrays. One
 * shared helper is created lazily by getInstance. saveSellers and querySellers both lock on that
 * helper, call onCreate so the table exists, and then write or read the same five columns. A write
 * replaces any row whose id already exists, so saving the same seller twice leaves one row.
 */
package com.taobao.auction.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taobao.auction.model.search.Seller;


import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.Log;
import taobao.auction.base.util.StringUtil;

public class SearchDBHelper extends SQLiteOpenHelper {

    private static Object lock = new Object();
    private static SearchDBHelper instance;

    private SearchDBHelper(String name, int version) {
        super(AppEnv.getContext(), name, null, version);
    }

    /**
     * Once the helper is set, callers get it without locking; the second null check under the lock
     * stops two racing callers from each building one.
     */
    public static SearchDBHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance == null) {
                instance = new SearchDBHelper("search.db", 1);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not EXISTS " + getTableName()
                + "(id TEXT not NULL,name TEXT not NULL,initial TEXT not null,type TEXT,sellerType INTEGER,extend TEXT,UNIQUE(id))");

    }

    /**
     * The AppEnv suffix is appended, so each suffix value gets its own table inside search.db.
     */
    private String getTableName() {
        return "search" + AppEnv.suffix;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean saveSellers(Seller seller[]) {
        if (seller != null)
            synchronized (this) {
                SQLiteDatabase sqLiteDatabase = getWritableDatabase();
                // Creates the table under the current name if needed; the statement does nothing
                // when the table already exists.
                onCreate(sqLiteDatabase);
                sqLiteDatabase.beginTransaction();
                try {
                    for (Seller category : seller) {
                        ContentValues conents = new ContentValues();
                        // An empty id falls back to userId as the row's key.
                        if (StringUtil.isEmpty(category.id)) {
                            conents.put("id", category.userId);
                        } else {
                            conents.put("id", category.id);
                        }
                        conents.put("name", category.name);
                        conents.put("initial", category.initial);
                        if (StringUtil.isEmpty(category.type)) {
                            // An empty or missing type is stored as COURT.
                            conents.put("type", "COURT");
                        } else {
                            conents.put("type", category.type);
                        }
                        conents.put("sellerType", category.sellerType);
                        // With UNIQUE(id), CONFLICT_REPLACE deletes an older row with the same id
                        // and inserts this one; extend is never written here.
                        sqLiteDatabase.insertWithOnConflict(getTableName(), null, conents, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                } finally {
                    // If setTransactionSuccessful has not run, ending the transaction rolls back
                    // every insert in this batch.
                    sqLiteDatabase.endTransaction();
                    Log.d(getTableName(), "insert successful");
                }
            }
        return true;
    }

    public Seller[] querySellers(String query, String[] arge) {

        synchronized (this) {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            onCreate(sqLiteDatabase);
            // query is a WHERE clause whose ? marks are filled from arge; null columns selects
            // every column.
            Cursor cursor = sqLiteDatabase.query(getTableName(), null, query, arge, null, null, null);
            Seller[] sellers = new Seller[cursor.getCount()];
            while (cursor.moveToNext()) {
                sellers[cursor.getPosition()] = new Seller();
                // Indexes 0-4 follow the column order in onCreate: id, name, initial, type,
                // sellerType. Two matching rows, for example, fill sellers[0] and sellers[1].
                sellers[cursor.getPosition()].id = cursor.getString(0);
                sellers[cursor.getPosition()].name = cursor.getString(1);
                sellers[cursor.getPosition()].initial = cursor.getString(2);
                sellers[cursor.getPosition()].type = cursor.getString(3);
                sellers[cursor.getPosition()].sellerType = cursor.getInt(4);
            }
            cursor.close();
            return sellers;

        }
    }
}
