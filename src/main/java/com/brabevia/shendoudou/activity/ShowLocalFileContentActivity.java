/*
 * Shows the text passed in the "text_context" extra and lets the user close the page or pass that
 * text on to TextPrintingActivity as a new note. The status bar is tinted with the home page
 * background colour when the page is created.
 */
package com.brabevia.shendoudou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brabevia.shendoudou.R;

public class ShowLocalFileContentActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_local_file_content_finish;
    private TextView tv_show_loca_file_content;
    private Button tv_copy_local_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_local_file_content);

        Window window = getWindow();
//            由窗口绘制状态栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        window.setStatusBarColor(getResources().getColor(R.color.homePageBackground));
        bindView();
    }

    private void bindView() {
        tv_show_loca_file_content = (TextView) findViewById(R.id.tv_show_loca_file_content);

        iv_local_file_content_finish = (ImageView) findViewById(R.id.iv_local_file_content_finish);
        iv_local_file_content_finish.setOnClickListener(this);
        tv_copy_local_content = (Button) findViewById(R.id.tv_copy_local_content);
        tv_copy_local_content.setOnClickListener(this);


        Intent intent = getIntent();
        // Null when the extra is absent; TextView treats null as empty text.
        String s = intent.getStringExtra("text_context");
        tv_show_loca_file_content.setText(s);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_local_file_content_finish:
                finish();
                break;
            case R.id.tv_copy_local_content:
                // The shown text goes to the printing page as a new note, and this page closes, so
                // back does not return here.
                Intent intent = new Intent(this, TextPrintingActivity.class);
                // Sends whatever the TextView currently shows.
                intent.putExtra("text_context", tv_show_loca_file_content.getText().toString());
                intent.putExtra("isNew", "true");
                startActivity(intent);
                finish();
                break;
        }

    }

    // 按返回键，结束该界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page; super is still called afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
