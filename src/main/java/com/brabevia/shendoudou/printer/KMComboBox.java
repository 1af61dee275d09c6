/*
 * Shows a single-line text field beside a button. Pressing the button opens a dialog listing the
 * strings collected in data, and picking one replaces the field's text. The list keeps insertion
 * order and is the same object getData returns, so entries added through either path appear in the
 * next dialog. Enabling or disabling the box is forwarded to both child views.
 */
package com.brabevia.shendoudou.printer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An editable text with a button that offers the added strings to choose from.
 */
public class KMComboBox extends LinearLayout {
    private final EditText edit;
    private final Button drop;
    private final List<String> data = new ArrayList<>();

    public KMComboBox(Context context) {
        this(context, null);
    }

    public KMComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        edit = new EditText(context);
        edit.setSingleLine(true);
        // Width 0 with weight 1 lets the text field take whatever width the button leaves.
        addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        drop = new Button(context);
        drop.setText("▼");
        addView(drop, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no strings, the button does nothing rather than open an empty dialog.
                if (data.isEmpty()) return;
                new AlertDialog.Builder(getContext())
                        .setItems(data.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes the array built from data when the dialog opened,
                                // so it matches data as long as the list is unchanged meanwhile.
                                setText(data.get(which));
                            }
                        }).show();
            }
        });
    }

    public void setText(String text) {
        edit.setText(text);
    }

    public String getText() {
        return edit.getText().toString();
    }

    /**
     * This is the live list, not a copy; adding to it works the same as addString.
     */
    public List<String> getData() {
        return data;
    }

    /**
     * Duplicates are not filtered, so each call adds one more row to the dialog.
     */
    public void addString(String s) {
        data.add(s);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A ViewGroup's enabled state does not pass down to its children, so both children are set
        // explicitly.
        super.setEnabled(enabled);
        edit.setEnabled(enabled);
        drop.setEnabled(enabled);
    }
}
