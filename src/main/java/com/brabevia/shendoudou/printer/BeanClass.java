/*
 * Persists one class record in tblStudentClass through the reflective mapping of its base. Static
 * loaders build queries from getloadSql and fill a new object per row. selected and his carry no
 * annotation, so they live in memory only.
 */
package com.brabevia.shendoudou.printer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

public class BeanClass extends BeanBase {
    public void updateDescription(String desc) {
        this.description = desc;
    }

    @Override
    public String toString(){
        return this.classid+"/"+this.cName;
    }

    @DBFieldAnnotation(name = "classID")
    public String classid = "";
    @DBFieldAnnotation(name = "userid")
    public String userid;
    @DBFieldAnnotation(name = "shared", type = "Integer")
    public int shared;
    @DBFieldAnnotation(name = "cName")
    public String cName;
    @DBFieldAnnotation(name = "cSize")
    public String cSize;
    @DBFieldAnnotation(name = "createdate")
    public String labelDate;
    @DBFieldAnnotation(name = "description")
    public String description;
    @DBFieldAnnotation(name = "deleted", type = "Integer")
    public int deleted;
    public boolean selected;
    @DBFieldAnnotation(name = "cPath")
    public String cPath;
    @DBFieldAnnotation(name = "cMD5")
    public String cMD5;
    public boolean his = false;

    /**
     * Package-private; sets the table that every query and save uses.
     */
    BeanClass() {
        this.tblName = "tblStudentClass";
    }

    /**
     * A maxcount of 0 means no limit; any other value is appended as a limit, so 5 gives ... order
     * by createdate desc limit 5. Returns an empty list, never null, when the database is missing
     * or a query fails.
     */
    public static List<BeanClass> loadAll(int maxcount) {
        BeanClass bc = new BeanClass();
        String sql = bc.getloadSql();
        if (maxcount == 0) {
            sql += " order by createdate desc";
        } else {
            sql += " order by createdate desc limit " + String.valueOf(maxcount);
        }
        ArrayList<BeanClass> retlist = new ArrayList<BeanClass>();

        try {
            SQLiteDatabase db = KMSQLite.getInstance().getReadableDB();
            if (db == null) {
                return retlist;
            }
            try {
                Cursor cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    BeanClass bp = new BeanClass();
                    bp.setData(cursor);
                    retlist.add(bp);
                }
                cursor.close();
            } catch (SQLiteException sqliteg) {
            }
        } catch (Exception ewew) {
        }
        return retlist;
    }

    /**
     * The id is bound as a parameter. Returns the first matching row as a new object, or null when
     * none matches, the database is missing or an error occurs.
     */
    public static BeanClass loadClass(String classid) {
        BeanClass bc = new BeanClass();
        String sql = bc.getloadSql();
        sql += " where classID=?";

        try {
            SQLiteDatabase db = KMSQLite.getInstance().getReadableDB();
            if (db == null) {
                return null;
            }
            try {
                Cursor cursor = db.rawQuery(sql, new String[]{classid});
                while (cursor.moveToNext()) {
                    bc = new BeanClass();
                    bc.setData(cursor);
                    return bc;
                }
            } catch (SQLiteException sqliteg) {
            }
        } catch (Exception ewew) {
        }
        return null;
    }

    /**
     * Newest record by createdate, or null when the table is empty.
     */
    public static BeanClass getLastClass() {
        List<BeanClass> arr = loadAll(1);
        if (arr != null) {
            if (arr.size() > 0) return arr.get(0);
        }
        return null;
    }
}
