/*
 * A dialog with a yes label and a no label that reports the choice through an optional
 * ClickListener. Tapping yes passes "1" and then dismisses the dialog. Tapping no passes "2" and
 * leaves the dialog open for the listener to close. Each click reads the listener field at tap
 * time, so it can be set before or after show.
 */
package com.brabevia.shendoudou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brabevia.shendoudou.R;

public class WrongTitleDialog extends Dialog {
    /**
     * Only the one-argument constructor stores this; after the themed constructor it stays null.
     */
    private Context contexts;
    private TextView tv_delete_yes,tv_delete_no;
    private ClickListener clickListener;

    public WrongTitleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    public WrongTitleDialog(Context contexts) {
        super(contexts);
        this.contexts=contexts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wrong_title_dialog);

        // If there is no window, onCreate returns before the labels are bound, so neither tap does
        // anything.
        if (getWindow() == null) {
            return;
        }

        tv_delete_no = (TextView) this.findViewById(R.id.tv_delete_no);
        tv_delete_yes = (TextView) this.findViewById(R.id.tv_delete_yes);

        tv_delete_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.positive("1");
                }
                dismiss();
            }
        });

        tv_delete_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.positive("2");
                }
            }
        });
    }
    /**
     * Stretches the window to full width with content height, centres it vertically, and lets an
     * outside touch cancel it.
     */
    @Override
    public void show() {
        super.show();

        //设置宽度全屏，要设置在show的后面
        Window window = getWindow();
        if (window==null){
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

        window.setGravity(Gravity.CENTER_VERTICAL);

        setCanceledOnTouchOutside(true);
    }
    /**
     * Returns this so a call can chain, as in new
     * WrongTitleDialog(ctx).setClickListener(l).show().
     */
    public WrongTitleDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
    public interface ClickListener{
        void positive(String py_title);
    }

}
