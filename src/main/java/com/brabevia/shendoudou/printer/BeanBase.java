/*
 * Maps annotated public fields of a subclass to columns of the table named in tblName, using
 * reflection. getloadSql and setData read rows into fields. savetoDB writes the fields back with a
 * replace statement and bound values, and loadDB fetches one row by a key. Only fields declared on
 * the subclass itself take part, and errors are printed or dropped rather than thrown.
 */
package com.brabevia.shendoudou.printer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BeanBase {

    /**
     * Set by subclass constructors and concatenated straight into every generated statement.
     */
    protected String tblName;

    /**
     * Collects one column name and one string value per annotated field. It skips null fields,
     * unknown type names and values whose text equals the annotation's def. Because replace into
     * removes a conflicting row before inserting, columns left out here take their table defaults
     * rather than keeping old values.
     */
    public void savetoDB() {

        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        Field[] fields = this.getClass().getDeclaredFields();//获得声明的字段
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            DBFieldAnnotation annotation = field.getAnnotation(DBFieldAnnotation.class);
            if (annotation != null) {
                String dbfield = annotation.name();
                String type = annotation.type();
                String defaultValue = annotation.def();
                try {
                    String value = "";
                    Object o = field.get(this);
                    // Primitive fields box to non-null objects, so only null references such as
                    // unset Strings are skipped.
                    if (o == null) continue;
                    switch (type) {
                        case "Float":
                            value = String.valueOf(field.getFloat(this));
                            break;
                        case "Integer":
                            value = String.valueOf(field.getInt(this));
                            break;
                        case "Boolean":
                            value = String.valueOf(field.getBoolean(this));
                            break;
                        case "String":
                            value = (o).toString();
                            break;
                        default:
                            continue;
                    }
                    if (value.equals(defaultValue)){
                        continue;
                    }
                    keys.add(dbfield);
                    values.add(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // For example, keys classID and cName give replace into tblStudentClass (classID,cName)
        // values (?,?), with the values bound in the same order.
        String sql = "replace into "+this.tblName+" ("+
                this.ListStrToStr(keys)+") values (";

        // values are passed as bind arguments
        for (int i=0;i<values.size();i++){
            if (i>0) sql+=",";
            sql +="?";
        }
        sql +=")";

        try {
            // Any failure, including a statement with no columns, is silently ignored, so callers
            // get no sign that nothing was saved.
            KMSQLite.getInstance().getReadableDB().execSQL(sql, values.toArray());
        }catch (Exception e) {
        }
    }

    /**
     * Joins with commas and no spaces, so [a, b, c] gives a,b,c; an empty list gives an empty
     * string.
     */
    public String ListStrToStr( List<String> list) {
        String ret = "";
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) ret += ",";
            ret += list.get(i);
        }
        return ret;
    }

    public String getloadSql() {
        List<String> fields = new ArrayList<>();
        Field[] fields2 = this.getClass().getDeclaredFields();//获得声明的字段
        for (int i = 0; i < fields2.length; i++) {
            Field field = fields2[i];
            DBFieldAnnotation annotation = field.getAnnotation(DBFieldAnnotation.class);
            if (annotation != null) {
                String dbfield = annotation.name();
                fields.add(dbfield);
            }
        }
        // Yields select plus every annotated column name, such as select classID,userid,... from
        // tblStudentClass; callers append where or order clauses.
        String sql = "select "+ListStrToStr(fields)+" from "+tblName;
        return sql;
    }

    public void setData(Cursor cursor){
        Field[] fields2 = this.getClass().getDeclaredFields();//获得声明的字段
        for (int i = 0; i < fields2.length; i++) {
            Field field = fields2[i];
            DBFieldAnnotation annotation = field.getAnnotation(DBFieldAnnotation.class);
            if (annotation != null) {
                String dbfield = annotation.name();
                String type = annotation.type();
                String defaultValue = annotation.def();
                try {
                    int coi = cursor.getColumnIndex(dbfield);
                    // A column absent from the cursor leaves the field at its current value.
                    if (coi<0) {
                        // Cannot Find column
                        continue;
                    }
                    switch (type) {
                        case "String":
                            field.set(this, cursor.getString(coi));
                            break;
                        case "Boolean":
                            // Any nonzero integer reads as true.
                            int val = cursor.getInt(coi);
                            field.set(this, val != 0);
                            break;
                        case "Integer":
                            field.set(this, cursor.getInt(coi));
                            break;
                        case "Float":
                            field.set(this, cursor.getFloat(coi));
                            break;
                        default:
                            continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only pk_value is bound; pk_field is inserted as text. Only the first row is applied, and
     * when no row matches or an error occurs the object keeps its current values.
     */
    public void loadDB(String pk_field, String pk_value){
        String sql = "select * from "+tblName+" where "+pk_field+"=?";
        try {
            SQLiteDatabase db = KMSQLite.getInstance().getReadableDB();
            Cursor cursor = db.rawQuery(sql, new String[]{pk_value});
            while (cursor.moveToNext()) {
                this.setData(cursor);
                break;
            }
        }catch (Exception e) {
        }
    }
}
