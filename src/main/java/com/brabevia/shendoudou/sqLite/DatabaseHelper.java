/*
 * Builds the local SQLite schema: three tables for questions, books and notes, whose table and
 * column names all come from LocalDataName, the same constants SqLiteServer uses as ContentValues
 * keys. SQLiteOpenHelper runs onCreate only when the database file does not yet exist, so edits
 * here reach only fresh installs.
 */
package com.brabevia.shendoudou.sqLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * SqLiteServer always passes the name sql_db, a null cursor factory and version 1. The file is
	 * opened on the first getWritableDatabase or getReadableDatabase call.
	 */
	public DatabaseHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce declared varchar lengths, so longer text is stored whole. No
		// column is a key or unique, so rows with the same uuid can coexist.
		String sqlquestion = "create table "
				+ LocalDataName.tblQuestion
				+ "("
				+LocalDataName.tblQuestion_uuid + " varchar(100),"
				+LocalDataName.tblQuestion_userid + " varchar(100),"
				+LocalDataName.tblQuestion_qid + " varchar(100),"
				+LocalDataName.tblQuestion_qname + " varchar(100),"
				+LocalDataName.tblQuestion_qclass + " varchar(100),"
				+LocalDataName.tblQuestion_qgrade + " varchar(100),"
				+LocalDataName.tblQuestion_qgroup + " varchar(100),"
				
				+LocalDataName.tblQuestion_qstyle + " varchar(100),"
				+LocalDataName.tblQuestion_qorginpicpath + " varchar(100),"
				+LocalDataName.tblQuestion_qeditpicpath + " varchar(100),"
				+LocalDataName.tblQuestion_qcontent + " varchar(100),"
				+LocalDataName.tblQuestion_qrefer + " varchar(100),"
				+LocalDataName.tblQuestion_qnotes + " varchar(100),"
				+LocalDataName.tblQuestion_edittime + " varchar(100),"
				+LocalDataName.tblQuestion__sync + " varchar(100)"
				+")";

		db.execSQL(sqlquestion);
		
		String sqlbook = "create table "
				+ LocalDataName.tblBook
				+ "("
				+ LocalDataName.tblBook_uuid + " varchar(100),"
				+ LocalDataName.tblBook_userid + " varchar(100),"
				
				+ LocalDataName.tblBook_bid + " varchar(100),"
				+ LocalDataName.tblBook_bname + " varchar(100),"
				+ LocalDataName.tblBook_bclass + " varchar(100),"
				+ LocalDataName.tblBook_bgrade + " varchar(100),"
				+ LocalDataName.tblBook_bgroup + " varchar(100),"
				
				+ LocalDataName.tblBook_bstyle + " varchar(100),"
				+ LocalDataName.tblBook_bdescription + " varchar(100),"
				+ LocalDataName.tblBook_bpic + " varchar(100),"
				+ LocalDataName.tblBook_edittime + " varchar(100),"
				+ LocalDataName.tblBook_sync + " varchar(20)"
				+")";
		db.execSQL(sqlbook);
		
		
		String sqlIndent = "create table "
				+ LocalDataName.tblNotes
				+ "("
				+ LocalDataName.tblNotes_uuid + " varchar(30),"
				+ LocalDataName.tblNotes_userid + " varchar(30),"
				+ LocalDataName.tblNotes_id + " varchar(30),"
				+ LocalDataName.tblNotes_name + " varchar(30),"
				+ LocalDataName.tblNotes_content + " varchar(100),"
				+ LocalDataName.tblNotes_fontname + " varchar(100),"
				+ LocalDataName.tblNotes_fontsize + " varchar(100),"
				+ LocalDataName.tblNotes_fontstyle + " varchar(100),"
				+ LocalDataName.tblNotes_edittime + " varchar(100),"
				+ LocalDataName.tblNotes_sync + " varchar(100)"
				+")";
		db.execSQL(sqlIndent);
	}

	/**
	 * Runs when the version passed to the constructor is higher than the stored one. With this
	 * empty body, existing tables keep their old columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
}
