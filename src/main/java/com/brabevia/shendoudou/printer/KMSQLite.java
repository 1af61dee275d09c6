/*
 * Opens kmstudy.db at schema version 1 through one shared helper, and onCreate builds its two
 * tables when the file does not yet exist. getInstance reads the application context each time and
 * builds a new helper whenever that context differs from the cached one. So a caller that fetches
 * the helper each time gets the one bound to the current context.
 */
package com.brabevia.shendoudou.printer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The student questions' own database (tblStudentQuestion, tblStudentClass), apart from
 * sqLite/DatabaseHelper's. One SQLiteDatabase serves reads and the beans' writes.
 */
public class KMSQLite extends SQLiteOpenHelper {
    private static final String DBNAME = "kmstudy.db";
    private static KMSQLite m_instance;
    private static Context m_context;

    private KMSQLite(Context context) {
        super(context, DBNAME, null, 1);
    }

    public static synchronized KMSQLite getInstance() {
        Context ctx = KMApplication.getContext();
        // A changed context replaces the cached helper instead of reusing one opened against the
        // old context.
        if (m_instance == null || m_context != ctx) {
            m_instance = new KMSQLite(ctx);
            m_context = ctx;
        }
        return m_instance;
    }

    /**
     * Named for reading, but it returns the writable database, which SQLiteOpenHelper opens,
     * creating the tables if needed, on the first call.
     */
    public SQLiteDatabase getReadableDB() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables keep createdate as an integer and flag rows with deleted and shared columns
        // that default to 0.
        db.execSQL("create table tblStudentQuestion (qid varchar(30) primary key, qName varchar(100),"
                + " qSize varchar(30), qPath varchar(200), qMD5 varchar(40), qclass varchar(30),"
                + " qgrade varchar(30), qgroup varchar(30), qstyle varchar(30), createdate integer,"
                + " userid varchar(30), description text, deleted integer default 0, shared integer default 0)");
        db.execSQL("create table tblStudentClass (classID varchar(30) primary key, cName varchar(100),"
                + " cSize varchar(30), cPath varchar(200), cMD5 varchar(40), createdate integer,"
                + " userid varchar(30), description text, deleted integer default 0, shared integer default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
