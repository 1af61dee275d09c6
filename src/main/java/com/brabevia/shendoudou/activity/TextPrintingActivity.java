/*
 * Edits one text note, saves it to the local notes table, and renders it as a bitmap for the
 * printer preview. onCreate fills the editor from the intent extras text_context, isNew, uuid and
 * FontSize, and a seek bar drives the on-screen text size while fontSize keeps the value stored
 * with the note. saveData inserts a new row keyed by a timestamp or updates the row named by uuid,
 * depending on isNew. Printing, the finish button and Back all save first. Printing fills the
 * shared KMEditorGlobal bitmap fields before CaysnPrinterPreviewActivity starts, and texts over 30
 * lines also get a split bitmap list.
 */
package com.brabevia.shendoudou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.method.BitmapMethod;
import com.brabevia.shendoudou.method.GetTimeStamp;
import com.brabevia.shendoudou.printer.CaysnPrinterPreviewActivity;
import com.brabevia.shendoudou.printer.KMEditorGlobal;
import com.brabevia.shendoudou.sqLite.LocalDataName;
import com.brabevia.shendoudou.sqLite.SqLiteServer;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextPrintingActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_add_local_file;
    private EditText et_text_edit;
    private ImageView iv_text_printing_finish, btn_text_print;
    private SeekBar seekBar_for_edittext;
    /**
     * Size written with the note. It is a string because it travels through intent extras and the
     * notes table, and it is reset to "20" whenever no stored size is loaded.
     */
    private String fontSize = "20";
    /**
     * isNew holds the text "true" or "false", not a boolean, and selects insert or update in
     * saveData. uuid names the row to update and is set from the timestamp once a new note is
     * inserted.
     */
    private String isNew, textcontent, uuid;
    private ScrollView sv_get_bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_printing);

        et_text_edit = findViewById(R.id.et_text_edit);
        btn_text_print = findViewById(R.id.btn_text_print);
        btn_text_print.setOnClickListener(this);
        iv_text_printing_finish = findViewById(R.id.iv_text_printing_finish);
        iv_text_printing_finish.setOnClickListener(this);
        btn_add_local_file = findViewById(R.id.btn_add_local_file);
        btn_add_local_file.setOnClickListener(this);

        sv_get_bitmap = findViewById(R.id.sv_get_bitmap);
        seekBar_for_edittext = findViewById(R.id.seekBar_for_edittext);
        seekBar_for_edittext.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress of 5 or less leaves the text size unchanged, so the editor never
                // shrinks below 6.
                if (progress > 5) {
                    et_text_edit.setTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // fontSize follows the bar only when a drag ends, so sizes passed through while
                // dragging are never saved.
                fontSize = String.valueOf(seekBar.getProgress());
            }
        });

        Intent intent = getIntent();
        String data = intent.getStringExtra("text_context");
        isNew = intent.getStringExtra("isNew");
        uuid = intent.getStringExtra("uuid");
        // The listener is already attached, so this also sets the editor's text size to 20 before
        // any stored size replaces it.
        seekBar_for_edittext.setProgress(20);
        // Only a non-blank text_context counts as an existing note. A new note, or one with only
        // whitespace, keeps the default size 20.
        if (data != null && data.trim().length() > 0) {
            fontSize = intent.getStringExtra("FontSize");
            et_text_edit.setText(data);

            // A stored size must be integer text, because it is parsed both as a float for the
            // text and as an int for the bar.
            if (null != fontSize) {
                et_text_edit.setTextSize(Float.parseFloat(fontSize));
                seekBar_for_edittext.setProgress(Integer.parseInt(fontSize));
            } else {
                fontSize = "20";
                et_text_edit.setTextSize(20);
                seekBar_for_edittext.setProgress(20);
            }
        } else {
            fontSize = "20";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the caret back after a print, which hides it before rendering.
        et_text_edit.setCursorVisible (true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_local_file:
                Intent intent = new Intent(this, ShowLocalFileActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_text_print:
                // Blank or whitespace-only text shows a short toast instead of printing.
                if (et_text_edit.getText().toString().trim().length() > 0) {
                    int linecount = et_text_edit.getLineCount();
                    // Clears any list left over from an earlier long print, so a short text
                    // reaches the preview with no stale pages.
                    KMEditorGlobal.g_bitmap_list = null;
                    // Number of 30-line pieces, rounded half up to a whole number. For example, 45
                    // lines gives 1.5, which becomes 2; 44 lines gives 1.47, which becomes 1; 75
                    // lines gives 2.5, which becomes 3.
                    double p = div(linecount, 30, 0);
                    // The caret is hidden before the scroll view is handed to createBitmaps.
                    // onResume shows it again.
                    et_text_edit.setCursorVisible (false);
                    // Saved before rendering. For a new note this is where uuid gets its timestamp
                    // value.
                    saveData();
                    et_text_edit.setDrawingCacheEnabled(true);
                    KMEditorGlobal.g_bitmap = BitmapMethod.createBitmaps(sv_get_bitmap);
                    KMEditorGlobal.g_bitmap = PuzzlePrintActivity.setImgSize(KMEditorGlobal.g_bitmap, 576);
                    KMEditorGlobal.isDoDither = false;
                    // After the first save, later saves in this session update the row just
                    // inserted instead of inserting again.
                    isNew = "false";
                    Intent intent_transmit = new Intent(this, CaysnPrinterPreviewActivity.class);
                    // Only texts longer than 30 lines get the split list and isText "true". With
                    // 31 to 44 lines the rounded count p is 1.
                    if (linecount > 30) {
                        intent_transmit.putExtra("isText", "true");
                        KMEditorGlobal.g_bitmap_list = BitmapMethod.BitmapSplits(KMEditorGlobal.g_bitmap, 1, (int) p);
                    } else {
                        intent_transmit.putExtra("isText", "false");
                    }
                    startActivity(intent_transmit);
                } else {
                    Toast.makeText(this, "请输入内容！！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_text_printing_finish:
                saveData();
                startActivity(new Intent(this, TextPrintingListActivity.class));
                this.finish();
                break;
        }
    }

    private void saveData() {
        // control character appended once to every saved note
        char ch = (char) 14;
        // Update path. The row is found by the uuid that came from the list screen or from an
        // earlier insert in this session.
        if (isNew.equals("false")) {
            textcontent = et_text_edit.getText().toString();
            // The marker is appended only if the text does not already contain it, so repeated
            // saves do not stack it.
            if (textcontent.indexOf(ch) == -1) {
                textcontent += ch;
            }
            // String.trim strips every char up to a space, including the appended marker, so text
            // that is only whitespace is never written.
            if (textcontent.trim().length() > 0) {
                SqLiteServer.updateNotes(uuid, getNoteName(textcontent), textcontent,
                        "修改后的字体名称", fontSize, "修改后的字体样式", LocalDataName.tblNotes, TextPrintingActivity.this);
            }
        } else {
            textcontent = et_text_edit.getText().toString();
            if (textcontent.trim().length() > 0) {
                String timeStamp = GetTimeStamp.getTimeStamp();
                // The timestamp serves both as the new row's key and, through uuid, as the key for
                // later updates.
                uuid = timeStamp;
                if (textcontent.indexOf(ch) == -1) {
                    textcontent += ch;
                }
                // The font name and font style arguments are fixed literals. Only the text and
                // fontSize come from the editor.
                SqLiteServer.insertTblNotesData(timeStamp, getNoteName(textcontent), textcontent,
                        "字体名称", fontSize, "字体样式", LocalDataName.tblNotes, TextPrintingActivity.this);
            }
        }
    }

    /**
     * Returns the first 10 chars of the note as its name, for example "Shopping list today" gives
     * "Shopping l". It reads the field textcontent, which saveData sets to the same text just
     * before calling.
     */
    private String getNoteName(String textcontent) {
        String tablenotes_content = "";
        if (textcontent.length() > 10) {
            tablenotes_content = this.textcontent.substring(0, 10);
        } else {
            tablenotes_content = this.textcontent.substring(0, this.textcontent.length());
        }
        return tablenotes_content;
    }

    public boolean isNumeric(String str) {
        // The star also matches the empty string, so "" counts as numeric, while any sign, space
        // or decimal point does not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Divides through BigDecimal values built from the doubles' decimal text, then rounds half up
     * to scale places. A negative scale throws, and a zero divisor makes BigDecimal throw
     * ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves and opens the note list, then the default handling closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveData();
            startActivity(new Intent(this, TextPrintingListActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }
}
