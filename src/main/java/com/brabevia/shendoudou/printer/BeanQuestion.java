/*
 * Question record stored in tblStudentQuestion, used through the reflective mapping of its base or
 * filled by hand from the fixed query in sql. qbookid, qDate, selected and his carry no annotation
 * and are never saved or loaded reflectively.
 */
package com.brabevia.shendoudou.printer;

import android.database.Cursor;
import android.text.TextUtils;

public class BeanQuestion extends BeanBase {
    @DBFieldAnnotation(name = "qid")
    public String qid = "";
    public String qbookid;
    @DBFieldAnnotation(name = "userid")
    public String userid;
    @DBFieldAnnotation(name = "shared", type = "Integer")
    public int shared;
    @DBFieldAnnotation(name = "qName")
    public String qName;
    @DBFieldAnnotation(name = "qSize")
    public String qSize;
    public String qDate;
    @DBFieldAnnotation(name = "qclass")
    public String qclass;
    @DBFieldAnnotation(name = "qgroup")
    public String qgroup;
    @DBFieldAnnotation(name = "qgrade")
    public String qgrade;
    @DBFieldAnnotation(name = "qstyle")
    public String qstyle;
    @DBFieldAnnotation(name = "createdate")
    public String labelDate;
    @DBFieldAnnotation(name = "description")
    public String description;
    @DBFieldAnnotation(name = "deleted", type = "Integer")
    public int deleted;
    public boolean selected;
    @DBFieldAnnotation(name = "qPath")
    public String qPath;
    @DBFieldAnnotation(name = "qMD5")
    public String qMD5;
    public boolean his = false;

    public BeanQuestion() {
        this.tblName = "tblStudentQuestion";
    }
    /**
     * Reads by position, so the cursor must come from the sql query below with its column order
     * unchanged. Column 9, createdate, is read as a long and formatted into qDate, not labelDate.
     * A null or empty description becomes an empty string.
     */
    public void getRecord(Cursor cursor){
        this.qid = cursor.getString(0);
        this.qName = cursor.getString(1);
        this.qSize = cursor.getString(2);
        this.qPath = cursor.getString(3);
        this.qMD5 = cursor.getString(4);
        this.qclass = cursor.getString(5);
        this.qgrade = cursor.getString(6);
        this.qgroup = cursor.getString(7);
        this.qstyle = cursor.getString(8);
        this.qDate = KMString.getNormalTime(cursor.getLong(9));
        this.userid = cursor.getString(10);
        this.description = cursor.getString(11);
        this.deleted = cursor.getInt(12);
        this.shared = cursor.getInt(13);
        if (TextUtils.isEmpty(this.description)) {
            this.description = "";
        }
    }

    /**
     * Fourteen columns whose order matches the indexes 0 to 13 used by getRecord.
     */
    public static String sql = "select qid,qName,qSize,qPath,qMD5,qclass,qgrade,qgroup,qstyle,createdate,userid,description,deleted,shared from tblStudentQuestion";
}
