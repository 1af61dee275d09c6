/*
 * Shows the question records of one book, or of every book when the id extra is "All", in a grid
 * that can be shown in reverse order and filtered from a text field. initData reads every row of
 * the question table and keeps the matching rows in dataList. dataListSort orders that list and
 * attaches a new ErrorTextAdapter. A tap, or the edit choice in the long-press dialog, sends the
 * row's image paths, notes, id and name to PictureCutActivity. The delete choice removes the row
 * from the database and from the list, then refreshes and refilters the grid.
 */
package com.brabevia.shendoudou.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.adapter.ErrorTextAdapter;
import com.brabevia.shendoudou.dialog.WrongTitleDialog;
import com.brabevia.shendoudou.method.MyGridView;
import com.brabevia.shendoudou.printer.KMEditorGlobal;
import com.brabevia.shendoudou.sqLite.LocalDataName;
import com.brabevia.shendoudou.sqLite.SqLiteServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorManagementTextActivity extends AppCompatActivity implements View.OnClickListener{
    private MyGridView gv_error_text_list;
    private ImageView iv_error_management_text_finish,iv_list_reorder;
    private LinearLayout ll_add_error_text;
    private TextView  tv_show_positive_order_data_list,tv_show_reverse_order_data_list;
    private TextView tv_show_error;
    private List<Map<String, String>> dataList;
    private ErrorTextAdapter adapter;
    /**
     * Book id from the "tblBook_uuid" extra. initData keeps the rows whose qid equals it, or every
     * row when it is "All".
     */
    public String qid;
    private boolean isReorder = false;  //true为反向排序，false为正向排序
    /**
     * Search field. Its text is passed to the adapter's filter on every edit and again after a
     * delete.
     */
    private EditText ed_test;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_management_text);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.homePageBackground));
        iv_error_management_text_finish = (ImageView) findViewById(R.id.iv_error_management_text_finish);
        iv_error_management_text_finish.setOnClickListener(this);
        iv_list_reorder = (ImageView) findViewById(R.id.iv_list_reorder);
        iv_list_reorder.setOnClickListener(this);
        tv_show_error = (TextView) findViewById(R.id.tv_show_error);
        // Must be read before initData, which filters rows on it.
        qid = getIntent().getStringExtra("tblBook_uuid");
        tv_show_error.setText("错题管理");
        gv_error_text_list = (MyGridView) findViewById(R.id.gv_error_text_list);
        ll_add_error_text = (LinearLayout) findViewById(R.id.ll_add_error_text);
        ll_add_error_text.setOnClickListener(this);
        // initData must run before dataListSort, which sorts dataList and creates the adapter that
        // the listeners use.
        initData();
        // Sort tag 1 is ascending by tbl_uuid, matching the initial false value of isReorder.
        dataListSort(1);
        gv_error_text_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows the adapter's list, which a search may have filtered.
                Map<String, String> item = (Map<String, String>) adapter.getItem(position);
                Intent intent = new Intent(ErrorManagementTextActivity.this, PictureCutActivity.class);
                // Each extra is read from the row map: the notes go under "imageContent" and the
                // question name, stored as "text", goes under "name".
                intent.putExtra("newimagePath",item.get("tbl_qeditpicpath").toString());
                intent.putExtra("imagePath",item.get("tbl_qorginpicpath").toString());
                intent.putExtra("imageContent",item.get("tbl_qnotes").toString());
                intent.putExtra("tbl_uuid",item.get("tbl_uuid").toString());
                intent.putExtra("name",item.get("text").toString());
                startActivity(intent);
                // The screen is finished, so leaving PictureCutActivity does not return to this
                // instance.
                finish();
            }
        });
        gv_error_text_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> item = (Map<String, String>) adapter.getItem(position);
                WrongTitleDialog dialog = new WrongTitleDialog(ErrorManagementTextActivity.this);
                dialog.setClickListener(new WrongTitleDialog.ClickListener() {
                    @Override
                    public void positive(String type) {
                        // Type "1" deletes the row, first from the database by its uuid and then
                        // from dataList by map equality. The list removal takes out the first row
                        // with the same keys and values.
                        if (type.equals("1")){
                            SqLiteServer.deleteTbl(item.get("tbl_uuid").toString(),LocalDataName.tblQuestion,ErrorManagementTextActivity.this);
                            dataList.remove(item);
                            // The refresh is posted through the handler, so notifyDataSetChanged
                            // runs on a later pass of the main loop.
                            handler.sendEmptyMessage(1);
                            // A searched grid shows its own list: filter it again without the row.
                            adapter.getFilter().filter(ed_test.getText());
                        }else if (type.equals("2")){
                            // Type "2" opens the same editor as a tap, with the same extras.
                            Intent intent = new Intent(ErrorManagementTextActivity.this, PictureCutActivity.class);
                            intent.putExtra("newimagePath",item.get("tbl_qeditpicpath").toString());
                            intent.putExtra("imagePath",item.get("tbl_qorginpicpath").toString());
                            intent.putExtra("imageContent",item.get("tbl_qnotes").toString());
                            intent.putExtra("tbl_uuid",item.get("tbl_uuid").toString());
                            intent.putExtra("name",item.get("text").toString());
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    }
                }).show();
                return true;
            }
        });
        // Assigned after the listeners above are set. They read ed_test only inside callbacks,
        // which run after onCreate returns.
        ed_test = (EditText) findViewById(R.id.ed_test);
        ed_test.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including clearing the field, is passed to the current adapter's
                // filter.
                adapter.getFilter().filter(s);
            }
        });
    }
    /**
     * Loads every row of tblQuestion through SqLiteServer.query and keeps only this book's rows.
     * Columns are renamed to the map keys that the adapter and intents use; for example, qname
     * becomes "text". When the cursor is null, dataList is not created.
     */
    void initData() {
        Cursor cursorData = SqLiteServer.query(LocalDataName.tblQuestion, this);
        //判断游标是否为空
        if (cursorData != null) {
            dataList = new ArrayList<>();
            dataList.clear();
            while (cursorData.moveToNext()) {
                String tbl_uuid = cursorData.getString(cursorData.getColumnIndex("tblQuestion_uuid"));
                String tbl_qid = cursorData.getString(cursorData.getColumnIndex("tblQuestion_qid"));
                String tbl_qname = cursorData.getString(cursorData.getColumnIndex("tblQuestion_qname"));
                String tbl_qclass = cursorData.getString(cursorData.getColumnIndex("tblQuestion_qclass"));
                String tbl_qgrade = cursorData.getString(cursorData.getColumnIndex("tblQuestion_qgrade"));
                String tbl_qeditpicpath = cursorData.getString(cursorData.getColumnIndex("tblQuestion_qeditpicpath"));
                String tbl_qorginpicpath = cursorData.getString(cursorData.getColumnIndex("tblQuestion_qorginpicpath"));
                String tbl_qcontent = cursorData.getString(cursorData.getColumnIndex("tblQuestion_qcontent"));
                String tbl_qnotes = cursorData.getString(cursorData.getColumnIndex("tblQuestion_qnotes"));
                // The | operator evaluates both sides, so qid.equals("All") runs for every row.
                // For example, with qid "All" every row matches whatever its tblQuestion_qid is.
                if (tbl_qid.equals(qid) | qid.equals("All")) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("tbl_uuid", tbl_uuid);
                    data.put("text", tbl_qname);
                    data.put("tbl_qclass", tbl_qclass);
                    data.put("tbl_qgrade", tbl_qgrade);
                    data.put("tbl_qorginpicpath", tbl_qorginpicpath);
                    data.put("tbl_qeditpicpath", tbl_qeditpicpath);
                    data.put("tbl_qcontent", tbl_qcontent);
                    data.put("tbl_qnotes", tbl_qnotes);
                    dataList.add(data);
                }
            }
            //释放游标
            cursorData.close();
        }
    }
    /**
     * Created on the main thread, so message 1 refreshes the grid there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:  //刷新适配器
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Sorts dataList in place by the string value of tbl_uuid: ascending for tag 1, descending for
     * any other tag. For uuids "a2" and "b1", tag 1 puts "a2" first and tag 2 puts "b1" first. A
     * new ErrorTextAdapter over the sorted list then replaces the grid's adapter, and the
     * listeners use whichever adapter the field holds at that time.
     */
    private void dataListSort(final int sortTag){
        Collections.sort(dataList, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> lhs, Map<String, String> rhs) {
                if (sortTag == 1) {
                    return lhs.get("tbl_uuid").compareTo(rhs.get("tbl_uuid"));
                }else {
                    return rhs.get("tbl_uuid").compareTo(lhs.get("tbl_uuid"));
                }
            }
        });
        adapter = new ErrorTextAdapter(dataList,ErrorManagementTextActivity.this);
        gv_error_text_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens WrongTitleManagementActivity and finishes this screen. The key event is still
        // passed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(ErrorManagementTextActivity.this, WrongTitleManagementActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_error_management_text_finish:
                startActivity(new Intent(ErrorManagementTextActivity.this, WrongTitleManagementActivity.class));
                finish();
                break;
            // Each tap flips isReorder, swaps the icon and sorts again: tag 2 for reversed order,
            // tag 1 for forward order.
            case R.id.iv_list_reorder:
                if (!isReorder){  //false为正向排序，则点击后，转换为反向排序
                    iv_list_reorder.setImageResource(R.drawable.inverted_order);
                    isReorder = true;
                    dataListSort(2);
                }else {
                    iv_list_reorder.setImageResource(R.drawable.positive_sequence);
                    isReorder = false;
                    dataListSort(1);
                }
                break;
            case R.id.ll_add_error_text:  //添加错题
                // The editor is started with empty image paths and no tbl_uuid extra, after
                // KMEditorGlobal.imgName is cleared. Unlike the other exits, this one does not
                // finish the screen.
                KMEditorGlobal.imgName = "";
                Intent intent = new Intent(ErrorManagementTextActivity.this, PictureCutActivity.class);
                intent.putExtra("imagePath","");
                intent.putExtra("newimagePath","");
                startActivity(intent);
                break;
        }
    }
}
