/*
 * Lists saved text notes in a grid and opens the editor to view, create or change them. initData
 * copies each row of the notes table into dataList as a map of strings and binds it through a
 * SimpleAdapter that shows each note's name and content. A tap, or choice "2" in the long-press
 * dialog, starts TextPrintingActivity with the note's content, uuid and font size and isNew
 * "false", then finishes this screen. Choice "1" deletes the row and refreshes through the
 * handler. The add button starts the editor with isNew "true" and no text, so it opens empty at
 * size 20.
 */
package com.brabevia.shendoudou.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.brabevia.shendoudou.MainActivity;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.dialog.WrongTitleDialog;
import com.brabevia.shendoudou.sqLite.LocalDataName;
import com.brabevia.shendoudou.sqLite.SqLiteServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextPrintingListActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_text_list_finish, iv_add_text;
    private GridView gv_show_text_list;
    /**
     * One map per notes row, in cursor order. The grid position indexes this list directly, so
     * deletions must remove the same index here.
     */
    private List<Map<String, String>> dataList;
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_printing_list);

        iv_text_list_finish = findViewById(R.id.iv_text_list_finish);
        iv_text_list_finish.setOnClickListener(this);
        iv_add_text = findViewById(R.id.iv_add_text);
        iv_add_text.setOnClickListener(this);
        gv_show_text_list = findViewById(R.id.gv_show_text_list);
        initData();

        gv_show_text_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TextPrintingListActivity.this, TextPrintingActivity.class);
                // These extra names are the ones TextPrintingActivity reads. FontSize restores the
                // stored size in the editor.
                intent.putExtra("text_context", dataList.get(position).get("notesContent").toString());
                intent.putExtra("isNew", "false");
                intent.putExtra("uuid", dataList.get(position).get("notesid").toString());
                intent.putExtra("FontSize", dataList.get(position).get("notesFontSize").toString());
                startActivity(intent);
                // This screen closes here. The editor starts a fresh list screen when it finishes,
                // and the new screen reloads the notes.
                finish();
            }
        });

        gv_show_text_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                WrongTitleDialog dialog = new WrongTitleDialog(TextPrintingListActivity.this);
                dialog.setClickListener(new WrongTitleDialog.ClickListener() {
                    @Override
                    public void positive(String data) {
                        // Choice "1" deletes the note: first from the table by its notesid, then
                        // from dataList at the same position.
                        if (data.equals("1")) {
                            SqLiteServer.deleteTblNotes(dataList.get(position).get("notesid").toString(), LocalDataName.tblNotes, TextPrintingListActivity.this);
                            // Removing from the list the adapter already holds lets a notify
                            // update the grid without querying again.
                            dataList.remove(position);
                            // Posts to the main-thread handler, which tells the adapter the data
                            // changed.
                            handler.sendEmptyMessage(1);
                        } else if (data.equals("2")) {
                            Intent intent = new Intent(TextPrintingListActivity.this, TextPrintingActivity.class);
                            intent.putExtra("text_context", dataList.get(position).get("notesContent").toString());
                            intent.putExtra("isNew", "false");
                            intent.putExtra("uuid", dataList.get(position).get("notesid").toString());

                            intent.putExtra("FontSize", dataList.get(position).get("notesFontSize").toString());

                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }

                    }
                }).show();
                return true;
            }
        });
    }


    /**
     * Created on the main thread with the no-argument constructor, so it handles messages on that
     * thread's looper. Only what == 1 is acted on.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                adapter.notifyDataSetChanged();
            }
        }
    };

    void initData() {
        // A new list each load, so an adapter built on an earlier list is no longer updated by it.
        dataList = new ArrayList<Map<String, String>>();
        dataList.clear();
        Cursor cursor = SqLiteServer.query(LocalDataName.tblNotes, TextPrintingListActivity.this);
        // With no cursor or no rows, the loop never runs and no adapter is created or attached.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String notesid = cursor.getString(cursor.getColumnIndex("tblNotes_uuid"));
                String notesName = cursor.getString(cursor.getColumnIndex("tblNotes_name"));
                String notesFontContent = cursor.getString(cursor.getColumnIndex("tblNotes_content"));

                String notesFontName = cursor.getString(cursor.getColumnIndex("tblNotes_fontname"));
                String notesFontSize = cursor.getString(cursor.getColumnIndex("tblNotes_fontsize"));
                String notesFontStyle = cursor.getString(cursor.getColumnIndex("tblNotes_fontstyle"));

                Map<String, String> map = new HashMap<String, String>();
                map.put("notesid", notesid);
                map.put("notesName", notesName);
                map.put("notesContent", notesFontContent);
                map.put("notesFontName", notesFontName);
                map.put("notesFontSize", notesFontSize);
                map.put("notesFontStyle", notesFontStyle);
                dataList.add(map);
                String[] str = {"notesName", "notesContent"};
                int[] id = {R.id.text_name, R.id.text};
                // The adapter is rebuilt and attached for each row. After the loop it holds the
                // full dataList and maps notesName and notesContent onto the item layout.
                adapter = new SimpleAdapter(this, dataList, R.layout.gridview_item_text, str, id);
                gv_show_text_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            // Closed only after every row has been copied into plain maps.
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_text_list_finish:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.iv_add_text:
                Intent intent = new Intent(this, TextPrintingActivity.class);
                // No text_context is passed, so the editor treats this as a new note with the
                // default size.
                intent.putExtra("isNew", "true");
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the main screen before the default handling closes this one; other keys
        // pass straight through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
        }
       return super.onKeyDown(keyCode, event);
    }
}
