package com.brabevia.shendoudou.printer;

public class KMTask {
    /** Sleeps; an interrupt only ends the sleep early. */
    public static void Sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
