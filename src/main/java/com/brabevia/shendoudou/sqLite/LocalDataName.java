/*
 * Holds the table and column names shared by DatabaseHelper, which builds CREATE TABLE statements
 * from them, and SqLiteServer, which uses them as ContentValues keys. Each column string is
 * prefixed with its table name, so no two tables share a column name.
 */
package com.brabevia.shendoudou.sqLite;

/**
 * The fields are static but not final, so assigning one at runtime changes the names used by every
 * later insert, update and table creation.
 */
public class LocalDataName {
	// tblQuestion表名字
	public static String tblQuestion = "tblQuestion";
	/**
	 * Renaming a column here is not enough: SqLiteServer writes tblQuestion_uuid, tblNotes_uuid,
	 * tblBook_uuid and tblQuestion_qid as literals in its where clauses, and an existing database
	 * keeps the old names.
	 */
	public static String tblQuestion_uuid = "tblQuestion_uuid";
	public static String tblQuestion_userid = "tblQuestion_userid";
	public static String tblQuestion_qid = "tblQuestion_qid";
	public static String tblQuestion_qname = "tblQuestion_qname";
	public static String tblQuestion_qclass = "tblQuestion_qclass";
	public static String tblQuestion_qgrade = "tblQuestion_qgrade";
	public static String tblQuestion_qgroup = "tblQuestion_qgroup";
	
	public static String tblQuestion_qstyle = "tblQuestion_qstyle";
	public static String tblQuestion_qorginpicpath = "tblQuestion_qorginpicpath";
	public static String tblQuestion_qeditpicpath = "tblQuestion_qeditpicpath";
	
	public static String tblQuestion_qcontent = "tblQuestion_qcontent";
	public static String tblQuestion_qrefer = "tblQuestion_qrefer";
	public static String tblQuestion_qnotes = "tblQuestion_qnotes";
	public static String tblQuestion_edittime = "tblQuestion_edittime";
	
	/**
	 * The field name has a double underscore, but the column it names is tblQuestion_sync.
	 */
	public static String tblQuestion__sync = "tblQuestion_sync";

	// TblBook表名字
	public static String tblBook = "tblBook";
	public static String tblBook_uuid = "tblBook_uuid";
	public static String tblBook_userid = "tblBook_userid";
	
	public static String tblBook_bid = "tblBook_bid";
	public static String tblBook_bname = "tblBook_bname";
	public static String tblBook_bclass = "tblBook_bclass";
	public static String tblBook_bgrade = "tblBook_bgrade";
	public static String tblBook_bgroup = "tblBook_bgroup";
	public static String tblBook_bstyle = "tblBook_bstyle";
	
	public static String tblBook_bdescription = "tblBook_bdescription";
	public static String tblBook_bpic = "tblBook_bpic";
	
	public static String tblBook_edittime = "tblBook_edittime";
	public static String tblBook_sync = "tblBook_sync";


	// tblNotes表名字
	public static String tblNotes = "tblNotes";
	public static String tblNotes_uuid = "tblNotes_uuid";
	public static String tblNotes_userid = "tblNotes_userid";
	public static String tblNotes_id = "tblNotes_id";
	public static String tblNotes_name = "tblNotes_name";
	public static String tblNotes_content = "tblNotes_content";
	public static String tblNotes_fontname = "tblNotes_fontname";
	public static String tblNotes_fontsize = "tblNotes_fontsize";
	public static String tblNotes_fontstyle = "tblNotes_fontstyle";
	public static String tblNotes_edittime = "tblNotes_edittime";
	public static String tblNotes_sync = "tblNotes_sync";
}
