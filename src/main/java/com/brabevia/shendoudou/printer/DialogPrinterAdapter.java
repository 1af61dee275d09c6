/*
 * Backs a wheel selector with a growable list of strings: addItem appends, getItemsCount and
 * getItem read by position, and getMaximumLength reports a fixed 10.
 */
package com.brabevia.shendoudou.printer;

import java.util.ArrayList;
import java.util.List;

public class DialogPrinterAdapter implements WheelAdapter {
    List<String> printerList = new ArrayList<>();

    @Override
    public int getItemsCount() {
        return printerList.size();
    }

    @Override
    public String getItem(int index) {
        if (printerList != null && index < printerList.size()) {
            return printerList.get(index);
        }
        // Indexes at or past the end yield a placeholder built from the index instead of throwing.
        return "XXXX" + index;

    }

    public void addItem(String value) {
        printerList.add(value);
    }


    @Override
    public int getMaximumLength() {
        return 10;
    }

}
