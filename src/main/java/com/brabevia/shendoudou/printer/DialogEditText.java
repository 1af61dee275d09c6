/*
 * Shows a dialog pinned to the bottom of the screen, as wide as the activity's display, with a
 * title and one text field. When the save button is pressed, it hands the typed text to an
 * OnDialogReturn callback. The constructors only store the title, initial text, hint and callback;
 * onCreate inflates the layout and applies them, skipping any that are empty so the layout's own
 * values remain. Save closes the dialog only when there is no callback or the callback returns
 * true.
 */
package com.brabevia.shendoudou.printer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brabevia.shendoudou.R;

public class DialogEditText extends Dialog {
    private OnDialogReturn mDialogReturn;
    /**
     * Read in onCreate for the display size that sets the window width.
     */
    private Activity context;

    private String eeName;
    private String eeValue;
    private String eeHints;
    /**
     * Assigned in onCreate, so it stays null until the dialog is first created.
     */
    public EditText text_content;

    public DialogEditText(Activity context, String eeName, String eeValue, String eeHints, OnDialogReturn dialogReturn) {
        super(context, R.style.RoundCornerDialog);
        this.context = context;
        this.mDialogReturn = dialogReturn;
        this.eeName = eeName;
        this.eeValue = eeValue;
        this.eeHints = eeHints;
    }

    public DialogEditText(Activity context, String eeName, String eeValue,OnDialogReturn dialogReturn) {
        super(context,R.style.RoundCornerDialog);
        this.context = context;
        this.mDialogReturn = dialogReturn;
        this.eeName = eeName;
        this.eeValue = eeValue;
        this.eeHints = "";
    }

    /**
     * With no callback, save just dismisses the dialog.
     */
    public DialogEditText(Activity context) {
        super(context, R.style.RoundCornerDialog);
        this.context = context;
        this.mDialogReturn = null;
        this.eeName = "";
        this.eeValue = "";
        this.eeHints = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findViewById below finds these views only after this layout is set.
        setContentView(R.layout.dialog_edittext);

        TextView text_title = findViewById(R.id.text_title);
        text_content = findViewById(R.id.text_content);

        //处理宽和高
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            Point point = new Point();
            d.getSize(point);
            lp.width = point.x;  //宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }

        // 设置按钮
        Button btn = findViewById(R.id.btn_save);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogReturn != null) {
                    String value = text_content.getText().toString();
                    // A false return keeps the dialog open with the typed text still in place.
                    if (!mDialogReturn.onPositiveReturn(value))
                        return;
                }
                dismiss();
            }
        });

        setCancelable(true);    //允许取消
        if (!TextUtils.isEmpty(eeName))
            text_title.setText(eeName);   //初始化标题
        if (!TextUtils.isEmpty(eeValue))
            text_content.setText(eeValue);  //初始化内容
        if (!TextUtils.isEmpty(eeHints))
            text_content.setHint(eeHints);

        ViewTreeObserver vto = text_content.getViewTreeObserver();
        // The cursor goes to the end of the text at the first layout only, so it can be moved later.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                text_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Editable text = text_content.getText();
                if (text != null) {
                    // Places the cursor after the last character of the initial text so typing
                    // appends to it.
                    text_content.setSelection(text.toString().length());
                }
            }
        });
    }
}
