/*
 * Lists the tblBook rows, read once in onCreate, lets the user mark one, and reports the choice
 * through ClickListener.positive. The selection lives both in the selected field and in the
 * adapter's mark set by WrongBookAdapter.changeSelected, and each tap updates both and then
 * redraws. The confirm button refuses when there are no books. Otherwise it sends the marked
 * book's class, grade and uuid joined by "|" and dismisses. The cancel button reports but leaves
 * the dialog open.
 */
package com.brabevia.shendoudou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.adapter.WrongBookAdapter;
import com.brabevia.shendoudou.sqLite.LocalDataName;
import com.brabevia.shendoudou.sqLite.SqLiteServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择错题本。positive 收到 "2" 表示取消，否则为 "1|科目|年级|错题本uuid"。
 */
public class WrongBookDialog extends Dialog {
    private Context contexts;
    private ListView lv_wrong_book;
    private TextView tv_wrong_book_yes, tv_wrong_book_no;
    private ClickListener clickListener;
    /**
     * One map per tblBook row in cursor order, so a list index is the same as a ListView position.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private WrongBookAdapter adapter;
    /**
     * Starts at 0, so confirming without a tap picks the first book.
     */
    private int selected = 0;

    public WrongBookDialog(Context contexts) {
        super(contexts);
        this.contexts = contexts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wrong_book_dialog);
        lv_wrong_book = findViewById(R.id.lv_wrong_book);
        tv_wrong_book_yes = findViewById(R.id.tv_wrong_book_yes);
        tv_wrong_book_no = findViewById(R.id.tv_wrong_book_no);

        initData();
        // changeSelected is called on the class, not on an adapter instance, so the mark is set to
        // this dialog's 0 before the adapter exists and is set again on each tap.
        WrongBookAdapter.changeSelected(selected);
        adapter = new WrongBookAdapter(list, contexts);
        lv_wrong_book.setAdapter(adapter);
        lv_wrong_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                WrongBookAdapter.changeSelected(position);
                adapter.notifyDataSetChanged();
            }
        });

        tv_wrong_book_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no books, list.get(selected) would throw, so the dialog asks the user to
                // add one first.
                if (list.size() == 0) {
                    Toast.makeText(contexts, "请先添加错题本！！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, Object> book = list.get(selected);
                if (clickListener != null) {
                    // For example, a row with class "Math", grade "7" and uuid "a1" gives
                    // "1|Math|7|a1".
                    clickListener.positive("1|" + book.get("tblBook_bclass") + "|" + book.get("tblBook_bgrade")
                            + "|" + book.get("tblBook_uuid"));
                }
                dismiss();
            }
        });
        tv_wrong_book_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The cancel button only reports; closing the dialog is left to the listener
                    // or to an outside touch.
                    clickListener.positive("2");
                }
            }
        });
    }

    // 读取 tblBook 中的错题本
    private void initData() {
        Cursor cursor = SqLiteServer.query(LocalDataName.tblBook, contexts);
        while (cursor.moveToNext()) {
            Map<String, Object> map = new HashMap<>();
            // The uuid is stored as read. The other columns pass through String.valueOf, which
            // turns a null column into the text "null".
            map.put("tblBook_uuid", cursor.getString(cursor.getColumnIndex(LocalDataName.tblBook_uuid)));
            // The key is spelled "tbkBook_name", so any reader of this map must use that spelling.
            map.put("tbkBook_name", String.valueOf(cursor.getString(cursor.getColumnIndex(LocalDataName.tblBook_bname))));
            map.put("tblBook_bclass", String.valueOf(cursor.getString(cursor.getColumnIndex(LocalDataName.tblBook_bclass))));
            map.put("tblBook_bgrade", String.valueOf(cursor.getString(cursor.getColumnIndex(LocalDataName.tblBook_bgrade))));
            map.put("tblBook_bdescription", String.valueOf(cursor.getString(cursor.getColumnIndex(LocalDataName.tblBook_bdescription))));
            list.add(map);
        }
        // The cursor is closed only after the loop has copied every row.
        cursor.close();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER_VERTICAL);
        // An outside touch cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    public WrongBookDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface ClickListener {
        void positive(String info);
    }
}
