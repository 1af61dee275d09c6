/*
 * Runs a background loop that keeps reopening the printer while automatic reconnect is on. Static
 * methods control one shared thread instance: startThread creates or restarts it, and stopThread,
 * pauseThread and resumeThread set flags the loop reads. Each of these also interrupts the thread
 * so a pending sleep can end early. Each pass tries openPrinter only when KMConfig.kmkeepAuto is
 * set, the loop is not paused and the printer is not open, then sleeps for the online or offline
 * delay.
 */
package com.brabevia.shendoudou.printer;

public class CaysnAutoMonitorThread extends Thread {

    private final static String TAG = "监视";
    private boolean bTerminated = false;
    private boolean bOnPause = false;
    private static CaysnAutoMonitorThread thread = null;
    private boolean m_sleepon = false;

    /**
     * 外部接口。启动线程
     */
    public static void startThread() {
        if (KMConfig.kmautomonitorPrinter) {
            KMConfig.kmkeepAuto = true;
            Thread.State state;
            // A thread that stopThread let end cannot run again, so it is replaced.
            if (thread == null || thread.getState() == Thread.State.TERMINATED) {
                thread = new CaysnAutoMonitorThread();
                state = thread.getState();
            } else {
                state = thread.getState();
                String message = "重入:" + state.toString();
            }
            // A fresh thread is started; one already running is unpaused instead.
            if (state == Thread.State.NEW) {
                try {
                    thread.start();
                } catch (IllegalThreadStateException ex) {
                }
            } else {
                resumeThread();
            }
        }
    }

    /**
     * 外部接口。停止线程
     */
    public static void stopThread() {
        if (thread != null) {
            thread.bTerminated = true;
            thread.interrupt();
        }
    }

    /**
     * 外部接口。暂停线程
     */
    public static void pauseThread() {
        if (thread != null) {
            thread.bOnPause = true;
            thread.interrupt();
        }
    }

    /**
     * 外部接口。恢复线程
     */
    public static void resumeThread() {
        if (thread != null) {
            thread.bOnPause = false;
            thread.interrupt();
        }
    }

    public static void notifyThread() {

        if (thread != null) {
            KMConfig.kmkeepAuto = true;
            thread.interrupt();
        }
    }

    public CaysnAutoMonitorThread() {

    }

    public void run() {
        bTerminated = false;
        bOnPause = false;
        // Holds the result of the last open attempt and is not updated while the printer stays
        // open, so the sleep delay follows that last attempt.
        boolean bLastConnected = false;

        while (!bTerminated) {
            // Any exception is swallowed so the loop keeps going until bTerminated is set.
            try {
                if (KMConfig.kmkeepAuto && !bOnPause && !kmhelperGlobal.getPrintSync().isPrinterOpen()) {
                    bLastConnected = (kmhelperGlobal.getPrintSync().openPrinter() == PrintResult.IsOK);
                }
                m_sleepon = true;
                //这里根据是否在线，使用不同的睡眠时间
                KMTask.Sleep( bLastConnected ? KMConfig.keepMonitorDelayOnline : KMConfig.keepMonitorDelayOffline);
                m_sleepon = false;
            } catch (Exception e) {
            }
        }
    }
}
