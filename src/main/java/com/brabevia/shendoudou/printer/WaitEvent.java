package com.brabevia.shendoudou.printer;

/**
 * A gate: waitUntil blocks until wakeupAll has been called once.
 */
public class WaitEvent {
    private boolean signaled = false;

    public synchronized void waitUntil() {
        while (!signaled) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public synchronized void wakeupAll() {
        signaled = true;
        notifyAll();
    }
}
