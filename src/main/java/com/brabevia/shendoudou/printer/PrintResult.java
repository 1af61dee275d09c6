/*
 * Outcome of a print attempt: done, no printer, or opening failed.
 */
package com.brabevia.shendoudou.printer;

public enum PrintResult {
    IsOK,
    NoPrinter,
    OpenFailed
}
