/*
 * Keeps trace log lines in a local SQLite table and hands them out as gzip-compressed,
 * Base64-encoded batches. The shared instance locks on itself for every insert, query and delete.
 * insertRecord adds one row, query gathers rows up to a size cap together with their ids, and
 * delete removes exactly those ids after a successful upload. The table name carries the current
 * environment, so each environment keeps separate rows.
 */
package taobao.auction.base.track;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;

import mtopsdk.common.util.GzipUtil;

import taobao.auction.base.env.AppEnv;

public class RecordDBHelper extends SQLiteOpenHelper
{

    public static RecordDBHelper instance = new RecordDBHelper("trace_v_0.db", 1);

    private RecordDBHelper(String name, int version)
    {
        super(AppEnv.getContext(), name, null, version);
    }

    private String getTableName()
    {
        return (new StringBuilder()).append("trace").append(AppEnv.getEnv()).toString();
    }

    public void delete(Long ids[])
    {
        int i = 0;
        synchronized (this)
        {
            SQLiteDatabase db = getWritableDatabase();
            // SQLiteOpenHelper calls onCreate only when the database file is first made, so the
            // create-if-missing statement is repeated here to cover the table of an environment
            // not seen before.
            onCreate(db);
            db.beginTransaction();
            for (; i < ids.length; i++)
            {
                // Rows are matched by the ids that query returned, so rows inserted after that
                // query stay in place.
                db.delete(getTableName(), "id = ?", new String[] {
                    (new StringBuilder()).append(ids[i]).toString()
                });
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public void insertRecord(String data)
    {
        if (!TextUtils.isEmpty(data))
        {
            synchronized (this)
            {
                SQLiteDatabase db = getWritableDatabase();
                onCreate(db);
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("data", data);
                values.put("time", Long.valueOf(System.currentTimeMillis()));
                // No id is supplied, so the INTEGER PRIMARY KEY column gets a fresh rowid, and
                // time records the insert moment.
                db.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL((new StringBuilder()).append("create table if not EXISTS ").append(getTableName()).append("(").append("id").append(" INTEGER PRIMARY KEY not NULL,").append("data").append(" TEXT not NULL,").append("time").append(" INTEGER not null").append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public RecordWrap query(String selection, String selectionArgs[])
    {
        synchronized (this)
        {
            SQLiteDatabase db = getWritableDatabase();
            onCreate(db);
            Cursor cursor = db.query(getTableName(), null, selection, selectionArgs, null, null, null);
            ArrayList ids = new ArrayList();
            RecordWrap result = new RecordWrap();
            StringBuilder payload = new StringBuilder();
            // stop collecting once the payload passes 512 KB
            do
            {
                if (!cursor.moveToNext())
                {
                    break;
                }
                // Column 0 is id and column 1 is data, following the create statement, since all
                // columns are queried.
                ids.add(Long.valueOf(cursor.getLong(0)));
                payload.append((new StringBuilder()).append(cursor.getString(1)).append("\n").toString());
            } while ((long)(payload.length() * 2) <= 0x80000L);
            cursor.close();
            if (ids.size() == 0)
            {
                // Null tells upload there is nothing to send.
                result = null;
            } else
            {
                result.ids = new Long[ids.size()];
                ids.toArray(result.ids);
                result.data = payload.toString();
                // The joined lines are gzipped from their default-charset bytes and the Base64
                // text becomes the request payload.
                result.data = Base64.encodeToString(GzipUtil.gzip(result.data.getBytes()), Base64.DEFAULT);
            }
            return result;
        }
    }

}
