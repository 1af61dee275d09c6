/*
 * Performs inserts, updates, deletes and queries on the three local tables. Each method builds its
 * own DatabaseHelper on sql_db version 1, so the first call of any method creates the schema, then
 * runs a single statement. The write methods close the database afterwards; the two query methods
 * leave it open and hand back a Cursor for the caller to close. The caller supplies tableName,
 * while the column keys are fixed per method, so the name passed must be the table that owns those
 * columns.
 */
package com.brabevia.shendoudou.sqLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地库
 */
public class SqLiteServer {
	// 插入 tblBook
	public static void insertTblBookData(String uuid, String bname,
			String bclass, String bgrade, String bdescription, String bpic,
			String tableName, Context ct) {
		// 数据库创建类
		DatabaseHelper helper = new DatabaseHelper(ct, "sql_db", null, 1);
		// 拿到数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		// 准备存储数据
		ContentValues values = new ContentValues();
		// 存数据
		values.put(LocalDataName.tblBook_uuid, uuid);
		// The row gets no userid, bid, bgroup, bstyle, edittime or sync value, so those columns
		// are NULL after the insert.
		values.put(LocalDataName.tblBook_bname, bname);
		values.put(LocalDataName.tblBook_bclass, bclass);
		values.put(LocalDataName.tblBook_bgrade, bgrade);
		values.put(LocalDataName.tblBook_bdescription, bdescription);
		values.put(LocalDataName.tblBook_bpic, bpic);
		// 把数据插进去
		db.insert(tableName, null, values);
		// insert reports a failure by returning -1 instead of throwing, and that value is not
		// passed back to the caller.
		db.close();
	}

	// 插入 tblQuestion
	public static void insertTblQuestionData(String uuid, String qid,
			String qclass, String qgrade, String qname, String qcontent,
			String qnotes, String qeditpicpath, String qorginpicpath,
			String tableName, Context ct) {
		// 数据库创建类
		DatabaseHelper helper = new DatabaseHelper(ct, "sql_db", null, 1);
		// 拿到数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		// 准备存储数据
		ContentValues values = new ContentValues();
		// 存数据
		values.put(LocalDataName.tblQuestion_uuid, uuid);
		// userid, qgroup, qstyle, qrefer, edittime and sync are not set and stay NULL.
		values.put(LocalDataName.tblQuestion_qid, qid);
		values.put(LocalDataName.tblQuestion_qclass, qclass);
		values.put(LocalDataName.tblQuestion_qgrade, qgrade);
		values.put(LocalDataName.tblQuestion_qname, qname);
		values.put(LocalDataName.tblQuestion_qcontent, qcontent);
		values.put(LocalDataName.tblQuestion_qnotes, qnotes);
		values.put(LocalDataName.tblQuestion_qeditpicpath, qeditpicpath);
		values.put(LocalDataName.tblQuestion_qorginpicpath, qorginpicpath);
		// 把数据插进去
		db.insert(tableName, null, values);
		db.close();
	}

	// 插入 tblNotes
	public static void insertTblNotesData(String uuid, String name,
			String content, String fontname, String fontsize,
			String fontstyle, String tableName, Context ct) {
		// 数据库创建类
		DatabaseHelper helper = new DatabaseHelper(ct, "sql_db", null, 1);
		// 拿到数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		// 准备存储数据
		ContentValues values = new ContentValues();
		// 存数据
		values.put(LocalDataName.tblNotes_uuid, uuid);
		// userid, id, edittime and sync are not set and stay NULL.
		values.put(LocalDataName.tblNotes_name, name);
		values.put(LocalDataName.tblNotes_content, content);
		values.put(LocalDataName.tblNotes_fontname, fontname);
		values.put(LocalDataName.tblNotes_fontsize, fontsize);
		values.put(LocalDataName.tblNotes_fontstyle, fontstyle);
		// 把数据插进去
		db.insert(tableName, null, values);
		db.close();
	}

	// 删除 tblQuestion
	public static void deleteTbl(String uuid, String tableName, Context ct) {
		// Matches on the tblQuestion_uuid column whatever tableName is given, and removes every
		// row with that uuid. Appending an empty string turns a null uuid into the text null, so
		// deleteTbl(null, ...) deletes rows whose uuid is the string null.
		DatabaseHelper helper = new DatabaseHelper(ct, "sql_db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		// 删除uuid是*的数据
		db.delete(tableName, "tblQuestion_uuid = ?", new String[] { uuid + "" });
		db.close();
	}
	// 删除 tblNotes
	public static void deleteTblNotes(String uuid, String tableName, Context ct) {
		// Same as deleteTbl, but keyed on tblNotes_uuid.
		DatabaseHelper helper = new DatabaseHelper(ct, "sql_db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		// 删除uuid是*的数据
		db.delete(tableName, "tblNotes_uuid = ?", new String[] { uuid + "" });
		db.close();
	}

	// 删除 tblBook
	public static void delete(String uuid, String tableName, Context ct) {
		// Same pattern, keyed on tblBook_uuid.
		DatabaseHelper helper = new DatabaseHelper(ct, "sql_db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		// 删除uuid是*的数据
		db.delete(tableName, "tblBook_uuid=? ", new String[] { uuid + "" });
		db.close();
	}

	// 更新  tblBook
	public static void update(String uuid, String bname, String bclass,
			String bgrade, String bdescription, String bpic, String tableName,
			Context ct) {
		DatabaseHelper helper = new DatabaseHelper(ct, "sql_db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every row with this uuid gets the five given values. Other columns, including uuid and
		// sync, keep their values, and no row changes if the uuid is absent.
		String whereClause = "tblBook_uuid = ? ";
		String[] whereArgs = { uuid + "" };
		ContentValues values = new ContentValues();
		values.put(LocalDataName.tblBook_bname, bname);
		values.put(LocalDataName.tblBook_bclass, bclass);
		values.put(LocalDataName.tblBook_bgrade, bgrade);
		values.put(LocalDataName.tblBook_bdescription, bdescription);
		values.put(LocalDataName.tblBook_bpic, bpic);
		db.update(tableName, values, whereClause, whereArgs);
		db.close();
	}
	// 更新  tblQuestion
	public static void updateQuestion(String uuid, String qid, String qclass,
			String qgrade, String qname, String qcontent, String qnotes,
			String qeditpicpath, String qorginpicpath, String tableName, Context ct) {
		DatabaseHelper helper = new DatabaseHelper(ct, "sql_db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereClause = "tblQuestion_uuid = ? ";
		String[] whereArgs = { uuid + "" };
		ContentValues values = new ContentValues();
		// qid is overwritten too, so it can change while the uuid stays fixed.
		values.put(LocalDataName.tblQuestion_qid, qid);
		values.put(LocalDataName.tblQuestion_qclass, qclass);
		values.put(LocalDataName.tblQuestion_qgrade, qgrade);
		values.put(LocalDataName.tblQuestion_qname, qname);
		values.put(LocalDataName.tblQuestion_qcontent, qcontent);
		values.put(LocalDataName.tblQuestion_qnotes, qnotes);
		values.put(LocalDataName.tblQuestion_qeditpicpath, qeditpicpath);
		values.put(LocalDataName.tblQuestion_qorginpicpath, qorginpicpath);
		db.update(tableName, values, whereClause, whereArgs);
		db.close();
	}
	//更新 tblNotes
	public static void updateNotes(String uuid, String name, String content,
			String fontname, String fontsize, String fontstyle,
			String tableName, Context ct) {
		DatabaseHelper helper = new DatabaseHelper(ct, "sql_db", null, 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only name, content and the three font fields are written. Rows are matched by
		// tblNotes_uuid.
		String whereClause = "tblNotes_uuid = ? ";
		String[] whereArgs = { uuid + "" };
		ContentValues values = new ContentValues();
		values.put(LocalDataName.tblNotes_name, name);
		values.put(LocalDataName.tblNotes_content, content);
		values.put(LocalDataName.tblNotes_fontname, fontname);
		values.put(LocalDataName.tblNotes_fontsize, fontsize);
		values.put(LocalDataName.tblNotes_fontstyle, fontstyle);
		db.update(tableName, values, whereClause, whereArgs);
		db.close();
	}
	
	// 查询
	public static Cursor query(String tableName, Context ct) {

		DatabaseHelper helper = new DatabaseHelper(ct, "sql_db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns every column of every row, in no defined order. The database is not closed here
		// because closing it would invalidate the cursor, so the caller closes the cursor when
		// done.
		Cursor cursor = db.query(tableName, null, null, null, null, null, null);
		return cursor;
	}
	//查询 tblQuestion
	public static Cursor queryTblQuestion(String tableName, Context ct,
			String qid) {
		DatabaseHelper helper = new DatabaseHelper(ct, "sql_db", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Selects only the qid column of rows equal to qid, so getCount() on the result tells
		// whether that qid is already stored and how many times.
		Cursor cursor = db.query(tableName, new String[] { "tblQuestion_qid" },
				"tblQuestion_qid=?", new String[] { qid }, null, null, null);
		return cursor;
	}

}
