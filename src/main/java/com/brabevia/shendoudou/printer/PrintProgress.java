/*
 * Stages a print job reports: start, progress update, and end.
 */
package com.brabevia.shendoudou.printer;

public enum PrintProgress {
    StartPrint,
    RefreshProgress,
    EndPrint
}
