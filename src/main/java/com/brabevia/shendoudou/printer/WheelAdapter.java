/*
 * Items for a wheel picker: count, each item's text, maximum length.
 */
package com.brabevia.shendoudou.printer;

public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
