/*
 * Limits a numeric text field to an inclusive range. It rebuilds the text that an edit would
 * produce and keeps the edit only if that text parses to a value within min..max.
 */
package com.brabevia.shendoudou.method;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框数值范围限制：只接受结果在 min..max 之内的输入，其余输入被丢弃。
 */
public class InputFilterMinMax implements InputFilter {
    private int min, max;

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Gives the text as it would read after the edit. For example, dest "12" with "5" typed at
        // the end gives "125".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // An empty field stays allowed, so the count can be retyped.
        if (result.isEmpty()) {
            return null;
        }
        try {
            int input = Integer.parseInt(result);
            if (input >= min && input <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
        }
        // Returning "" discards the edit, while null keeps it. Non-numeric text, and values such
        // as "125" against a max of 100, end up here.
        return "";
    }
}
