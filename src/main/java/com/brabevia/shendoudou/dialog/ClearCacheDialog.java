/*
 * Shows a confirm dialog for clearing the cache and reports the choice through
 * ClickListener.positive with a string code. onCreate wires both buttons. show() widens the window
 * to full width, centers it vertically and lets a touch outside cancel it. The listener is read at
 * click time, so setClickListener may be called before or after show().
 */
package com.brabevia.shendoudou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brabevia.shendoudou.R;

public class ClearCacheDialog extends Dialog {
    private TextView tv_clear_no;
    private TextView tv_clear_yes;
    private ClickListener clickListener;
    private Context contexts;
    public interface ClickListener{
        void positive(String s);
    }

    public ClearCacheDialog(Context context) {
        super(context);
        this.contexts = context;
    }

    public ClearCacheDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_cache_dialog);
        // With no window the method stops here, and neither button gets a click handler.
        if(null == getWindow()){
            return;
        }
        tv_clear_no = findViewById(R.id.tv_clear_no);
        tv_clear_yes = findViewById(R.id.tv_clear_yes);
        tv_clear_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The yes button sends "1", then the dialog is dismissed whether or not a listener
                // is set.
                if(null != clickListener){
                    clickListener.positive("1");
                }
                dismiss();
            }
        });

        tv_clear_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != clickListener){
                    clickListener.positive("2");
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the content exists before the window
        // attributes are changed.
        super.show();
        Window dialogWindow = getWindow();
        if(null == dialogWindow){
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        setCanceledOnTouchOutside(true);
    }
    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ClearCacheDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

}
