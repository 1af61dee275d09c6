/*
 * A dialog filled from its four constructor values. The name, size and notes go into text views in
 * onCreate. The button opens the url with ACTION_VIEW and then dismisses the dialog. showDialogs
 * builds and shows it in one call, and show widens the window to full width and lets an outside
 * touch cancel it.
 */
package com.brabevia.shendoudou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brabevia.shendoudou.R;

/**
 * Tells of a newer release (name, size, notes); its button opens the release's url.
 */
public class VersionDialog extends Dialog {
    private Context contexts;
    private String url, name, size, msg;
    private TextView tv_version_name, tv_version_size, tv_version_msg;
    private Button btn_version_update;

    public VersionDialog(Context contexts, String url, String name, String size, String msg) {
        super(contexts);
        // The context is kept because the button starts the viewing activity from it.
        this.contexts = contexts;
        this.url = url;
        this.name = name;
        this.size = size;
        this.msg = msg;
    }

    public static void showDialogs(Context context, String url, String name, String size, String msg) {
        new VersionDialog(context, url, name, size, msg).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_dialog);

        tv_version_name = (TextView) findViewById(R.id.tv_version_name);
        tv_version_name.setText(name);
        tv_version_size = (TextView) findViewById(R.id.tv_version_size);
        tv_version_size.setText(size);
        tv_version_msg = (TextView) findViewById(R.id.tv_version_msg);
        tv_version_msg.setText(msg);
        btn_version_update = (Button) findViewById(R.id.btn_version_update);
        btn_version_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is required when the context isn't an Activity, such as an application
                // context, or startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contexts.startActivity(intent);
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();

        //设置宽度全屏，要设置在show的后面
        Window window = getWindow();
        // getWindow can return null; in that case the sizing and gravity steps are skipped.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER_VERTICAL);
        // Unlike the OCR dialog, a touch outside this dialog cancels it.
        setCanceledOnTouchOutside(true);
    }
}
