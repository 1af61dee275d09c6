package com.brabevia.shendoudou.printer;

public interface OnDialogReturn {
    /** The entered text; false keeps the dialog open. */
    boolean onPositiveReturn(String text);
}
