/*
 * A waiting dialog that shows a progress bar until a result arrives, then hides the bar and shows
 * a message. The static showing field tracks the dialog on screen: show sets it, and dismiss
 * clears it only while it still points to this dialog. Any instance's handler can report the
 * result, because it forwards to showing rather than to its own dialog. Tapping the confirm view
 * calls the listener with "1" but doesn't dismiss the dialog; an outside touch doesn't cancel it.
 */
package com.brabevia.shendoudou.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brabevia.shendoudou.R;

/**
 * 文字识别等待框。识别结果经 handler 告知：1 识别完成，2 识别失败。
 */
public class OcrDialog extends Dialog {
    private TextView tv_ocr_message, tv_ocr_determine;
    private ProgressBar pb_ocr;
    private ClickListener clickListener;
    /**
     * The dialog on screen. Callers tell the result through a new instance's handler, so the
     * handler reaches this one.
     */
    private static OcrDialog showing;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // With no dialog on screen the message is dropped. Any what other than 1, not only 2,
            // shows the failure text.
            if (showing != null) {
                showing.showResult(msg.what == 1 ? "识别完成" : "识别失败");
            }
        }
    };

    public OcrDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocr_dialog);
        tv_ocr_message = findViewById(R.id.tv_ocr_message);
        tv_ocr_determine = findViewById(R.id.tv_ocr_determine);
        pb_ocr = findViewById(R.id.pb_ocr);
        tv_ocr_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.positive("1");
                }
            }
        });
    }

    private void showResult(String message) {
        pb_ocr.setVisibility(View.GONE);
        tv_ocr_message.setText(message);
    }

    @Override
    public void show() {
        super.show();
        // Registered after super.show, so the dialog is on screen before the handler can reach it.
        showing = this;
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width and content height are set after show, once the window exists.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER_VERTICAL);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The check stops the dismissal of an older dialog from clearing a newer one that has
        // replaced it.
        if (showing == this) {
            showing = null;
        }
    }

    public OcrDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface ClickListener {
        void positive(String info);
    }
}
