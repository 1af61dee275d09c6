/*
 * Shows the wrong-question books as a grid, with a synthetic "All" entry appended last that totals
 * the questions of every book. initData reads each book row, counts its questions with a per-book
 * query, adds the count to allNumber and wraps everything in maps for ErrorTextListAdapter. Long
 * press offers two choices. Choice "1" deletes the book and its questions, then rebuilds the grid
 * through the handler. Choice "2" passes the book's fields to
 * WrongTitleManagementAddActivityActivity for editing. allNumber must be zero before each initData
 * call, and onResume and the delete path both reset it.
 */
package com.brabevia.shendoudou.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brabevia.shendoudou.MainActivity;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.adapter.ErrorTextListAdapter;
import com.brabevia.shendoudou.dialog.WrongTitleDialog;
import com.brabevia.shendoudou.sqLite.LocalDataName;
import com.brabevia.shendoudou.sqLite.SqLiteServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongTitleManagementActivity extends AppCompatActivity implements View.OnClickListener {

    private GridView gv_error_list;
    private ImageView iv_error_management_finish;
    private LinearLayout ll_add_error_book;
    /**
     * Object values because the All entry stores a drawable id and an int count, while book rows
     * store strings.
     */
    private List<Map<String, Object>> dataList;
    private BaseAdapter adapter;
    /**
     * Running total built up inside initData. It is not reset there, so a call without a prior
     * reset would count every book twice.
     */
    private int allNumber  = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_management);

        Window window = getWindow();
        // This flag is needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.homePageBackground));

        iv_error_management_finish = (ImageView) findViewById(R.id.iv_error_management_finish);
        iv_error_management_finish.setOnClickListener(this);

        ll_add_error_book = (LinearLayout)findViewById(R.id.ll_add_error_book);
        ll_add_error_book.setOnClickListener(this);

        gv_error_list = (GridView)findViewById(R.id.gv_error_list);
        initData();
        gv_error_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(WrongTitleManagementActivity.this, ErrorManagementTextActivity.class);
                // For the last entry this passes "All" instead of a real book uuid.
                mIntent.putExtra("tblBook_uuid", dataList.get(position).get("tblBook_uuid").toString());
                startActivity(mIntent);
                // This screen closes when a book is opened, unlike the add button, which leaves it
                // running.
                finish();
            }
        });
        gv_error_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                WrongTitleDialog dialog = new WrongTitleDialog(WrongTitleManagementActivity.this);
                dialog.setClickListener(new WrongTitleDialog.ClickListener() {
                    @Override
                    public void positive(String data) {
                        // Example: two books plus All give a size of 3, so positions 0 and 1 can
                        // be deleted and position 2 shows the toast. With no books, the single All
                        // entry is never deleted.
                        if(data.equals("1")){
                            // the last entry is the synthetic "all questions" book and cannot be deleted
                            if(dataList.size() > 1 && position != dataList.size() - 1){
                                SqLiteServer.delete(dataList.get(position).get("tblBook_uuid").toString(), LocalDataName.tblBook, WrongTitleManagementActivity.this);
                                // The uuid is read again from the map before the next line removes
                                // it, so both deletes use the same book.
                                deleteQuestionForErrorBookData(dataList.get(position).get("tblBook_uuid").toString());
                                dataList.remove(position);
                                // Zeroed before the handler's initData adds up the remaining books
                                // again.
                                allNumber = 0;
                                handler.sendEmptyMessage(1);
                            }else{
                                Toast.makeText(WrongTitleManagementActivity.this, "当前错题本不可删除！！", Toast.LENGTH_SHORT).show();
                            }
                        }else if(data.equals("2")){
                            Intent mIntent = new Intent(WrongTitleManagementActivity.this,
                                    WrongTitleManagementAddActivityActivity.class);
                            mIntent.putExtra("error_book_isnew","false");
                            // The key is "tbkBook_name", matching the spelling initData uses when
                            // it fills the map.
                            mIntent.putExtra("name",dataList.get(position).get("tbkBook_name").toString());
                            mIntent.putExtra("class",dataList.get(position).get("className").toString());
                            mIntent.putExtra("grade",dataList.get(position).get("bgrade").toString());
                            mIntent.putExtra("uuid",dataList.get(position).get("tblBook_uuid").toString());
                            mIntent.putExtra("bdescription",dataList.get(position).get("bdescription").toString());
                            // Uses toString because the All entry stores an int drawable id here,
                            // not text.
                            mIntent.putExtra("imgid",dataList.get(position).get("img").toString());
                            startActivity(mIntent);
                            dialog.dismiss();
                        }
                    }
                }).show();
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate already loaded once. This reset keeps the reload from adding the same counts
        // again, and it also picks up books added or edited on other screens.
        allNumber = 0;
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_add_error_book:
                Intent intent = new Intent(this, WrongTitleManagementAddActivityActivity.class);
                intent.putExtra("error_book_isnew", "true");
                startActivity(intent);
                // This screen is not finished here, so onResume reloads the grid when the add
                // screen returns.
                break;
            case R.id.iv_error_management_finish:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    public void initData() {
        // The grid gets a new adapter over this list at the end, so the list is not shared with
        // the old adapter.
        dataList = new ArrayList<Map<String, Object>>();
        dataList.clear();
        Cursor cursor = SqLiteServer.query(LocalDataName.tblBook, WrongTitleManagementActivity.this);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String uuid = cursor.getString(cursor.getColumnIndex("tblBook_uuid"));
                String name = cursor.getString(cursor.getColumnIndex("tblBook_bname"));
                String img = cursor.getString(cursor.getColumnIndex("tblBook_bpic"));
                String className = cursor.getString(cursor.getColumnIndex("tblBook_bclass"));
                String bgrade = cursor.getString(cursor.getColumnIndex("tblBook_bgrade"));
                String bdescription = cursor.getString(cursor.getColumnIndex("tblBook_bdescription"));
                // Per-book query. Its row count is the number shown on that book's tile, and the
                // cursor is closed right after counting.
                Cursor cursor_one = SqLiteServer.queryTblQuestion(LocalDataName.tblQuestion, this, uuid);
                String questionNumber = String.valueOf(cursor_one.getCount());
                // Example: books with 3 and 5 questions give allNumber 8 on the All entry.
                allNumber = allNumber + cursor_one.getCount();
                cursor_one.close();
                Map<String, Object> map1 = new HashMap<String, Object>();
                map1.put("tblBook_uuid", uuid);
                map1.put("img", img);
                map1.put("tbkBook_name", name);
                map1.put("className", className);
                map1.put("bgrade", bgrade);
                map1.put("bdescription", bdescription);
                map1.put("questionNumber", questionNumber);
                dataList.add(map1);
            }
            cursor.close();
        }
        // Added after every book, so the All entry is always last. The delete guard relies on
        // this.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tblBook_uuid", "All");
        // A drawable resource id, not the picture string that book rows carry.
        map.put("img", R.drawable.error_text_fourteen);
        map.put("tbkBook_name", "全部错题");
        map.put("className", "全部");
        map.put("bgrade", "全部");
        map.put("bdescription", "全部错题");
        // Stored as an Integer, while book rows store their count as text.
        map.put("questionNumber", allNumber);
        dataList.add(map);
        adapter = new ErrorTextListAdapter(dataList, this);
        gv_error_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                adapter.notifyDataSetChanged();
                // Rebuilds dataList from the database, so the grid shows fresh counts and a new
                // All total after a delete.
                initData();
            }
        }
    };

    private void deleteQuestionForErrorBookData(String uuid){
        // Scans the whole question table and deletes matching rows one by one by their uuid.
        Cursor cursor = SqLiteServer.query(LocalDataName.tblQuestion, WrongTitleManagementActivity.this);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String tblQuestion_uuid = cursor.getString(cursor.getColumnIndex("tblQuestion_uuid"));
                String tblQuestion_qid = cursor.getString(cursor.getColumnIndex("tblQuestion_qid"));
                // A question goes when its qid equals the book's uuid. The value "All" matches and
                // deletes every question.
                if(tblQuestion_qid.equals(uuid) || uuid.equals("All")){
                    SqLiteServer.deleteTbl(tblQuestion_uuid, LocalDataName.tblQuestion, WrongTitleManagementActivity.this);
                }
            }
            cursor.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           // Back opens the main screen and closes this one, and then the default handling runs.
           startActivity(new Intent(this, MainActivity.class));
           finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
