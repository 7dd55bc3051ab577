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

    private RecordDBHelper(String s, int i)
    {
        super(AppEnv.getContext(), s, null, i);
    }

    private String getTableName()
    {
        return (new StringBuilder()).append("trace").append(AppEnv.getEnv()).toString();
    }

    public void delete(Long al[])
    {
        int i = 0;
        synchronized (this)
        {
            SQLiteDatabase sqlitedatabase = getWritableDatabase();
            onCreate(sqlitedatabase);
            sqlitedatabase.beginTransaction();
            for (; i < al.length; i++)
            {
                sqlitedatabase.delete(getTableName(), "id = ?", new String[] {
                    (new StringBuilder()).append(al[i]).toString()
                });
            }
            sqlitedatabase.setTransactionSuccessful();
            sqlitedatabase.endTransaction();
        }
    }

    public void insertRecord(String s)
    {
        if (!TextUtils.isEmpty(s))
        {
            synchronized (this)
            {
                SQLiteDatabase sqlitedatabase = getWritableDatabase();
                onCreate(sqlitedatabase);
                sqlitedatabase.beginTransaction();
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("data", s);
                contentvalues.put("time", Long.valueOf(System.currentTimeMillis()));
                sqlitedatabase.insertWithOnConflict(getTableName(), null, contentvalues, 5);
                sqlitedatabase.setTransactionSuccessful();
                sqlitedatabase.endTransaction();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqlitedatabase)
    {
        sqlitedatabase.execSQL((new StringBuilder()).append("create table if not EXISTS ").append(getTableName()).append("(").append("id").append(" INTEGER PRIMARY KEY not NULL,").append("data").append(" TEXT not NULL,").append("time").append(" INTEGER not null").append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
    }

    public RecordWrap query(String s, String as[])
    {
        synchronized (this)
        {
            SQLiteDatabase sqlitedatabase = getWritableDatabase();
            onCreate(sqlitedatabase);
            Cursor cursor = sqlitedatabase.query(getTableName(), null, s, as, null, null, null);
            ArrayList arraylist = new ArrayList();
            RecordWrap recordwrap = new RecordWrap();
            StringBuilder stringbuilder = new StringBuilder();
            // stop collecting once the payload passes 512 KB
            do
            {
                if (!cursor.moveToNext())
                {
                    break;
                }
                arraylist.add(Long.valueOf(cursor.getLong(0)));
                stringbuilder.append((new StringBuilder()).append(cursor.getString(1)).append("\n").toString());
            } while ((long)(stringbuilder.length() * 2) <= 0x80000L);
            cursor.close();
            if (arraylist.size() == 0)
            {
                recordwrap = null;
            } else
            {
                recordwrap.ids = new Long[arraylist.size()];
                arraylist.toArray(recordwrap.ids);
                recordwrap.data = stringbuilder.toString();
                recordwrap.data = Base64.encodeToString(GzipUtil.gzip(recordwrap.data.getBytes()), 0);
            }
            return recordwrap;
        }
    }

}
