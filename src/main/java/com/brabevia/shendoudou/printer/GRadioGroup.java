/*
 * Makes radio buttons that sit under different parents act as one exclusive group. Every
 * registered button shares one click listener, which unchecks all of them and then checks the one
 * that was clicked.
 */
package com.brabevia.shendoudou.printer;

import android.view.View;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class GRadioGroup {
    List<RadioButton> radios = new ArrayList<>();

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (RadioButton rb : radios) {
                ViewParent rp = rb.getParent();
                // A button inside a RadioGroup is cleared through that group, which unchecks all
                // of the group's children, not only the registered ones.
                if (rp instanceof RadioGroup) {
                    ((RadioGroup) rp).clearCheck();
                } else {
                    rb.setChecked(false);
                }
            }
            if (v instanceof RadioButton)
                ((RadioButton) v).setChecked(true);
        }
    };

    public GRadioGroup(View root, int... ids) {
        for (int id : ids) {
            RadioButton rb = root.findViewById(id);
            // Ids that are not found are skipped.
            if (rb != null) {
                radios.add(rb);
                rb.setOnClickListener(onClick);
            }
        }
    }

    public GRadioGroup(RadioButton... radios) {
        for (RadioButton rb : radios) {
            this.radios.add(rb);
            rb.setOnClickListener(onClick);
        }
    }
}
