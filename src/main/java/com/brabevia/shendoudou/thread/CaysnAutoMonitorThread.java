/*
 * Polls the printer once every 60 seconds on a background thread, through
 * kmhelperGlobal.getPrintSync().isPrinterOpen(), when KMConfig.kmautomonitorPrinter is on. A
 * single instance lives in the static thread field. The static methods set its flags and interrupt
 * it, which cuts the sleep short so the loop rechecks the flags at once.
 */
package com.brabevia.shendoudou.thread;

import com.brabevia.shendoudou.printer.KMConfig;
import com.brabevia.shendoudou.printer.kmhelperGlobal;

public class CaysnAutoMonitorThread extends Thread {
	private static final String	TAG = "监视";
	private static boolean		kmkeepAuto = false;
	private static CaysnAutoMonitorThread	thread = null;
	private boolean	bTerminated = false;
	private boolean	bOnPause = false;
	private boolean m_sleepon = false;

	public static void startThread() {
		// With monitoring disabled, no thread is created.
		if(false == KMConfig.kmautomonitorPrinter) return;
		
		kmkeepAuto = true;
		Thread.State tstate;
		if(null == thread)
		{
			thread = new CaysnAutoMonitorThread();
			tstate = thread.getState();
		} else
		{
			tstate = thread.getState();
			String info = "重入:" + tstate.toString();
		}
		// Only a NEW thread can be started; in any other state, resumeThread clears the pause flag
		// and interrupts.
		if(tstate == Thread.State.NEW)
		{
			try {
				thread.start();
			} catch (IllegalThreadStateException e)
			{
			}
		} else
		{
			resumeThread();
		}
	}
	public static void stopThread() {
		if(null != thread)
		{
			thread.bTerminated = true;
			thread.interrupt();
		}
	}
	public static void pauseThread() {
		if(null != thread)
		{
			thread.bOnPause = true;
			thread.interrupt();
		}
	}
	public static void resumeThread() {
		if(null != thread)
		{
			thread.bOnPause = false;
			thread.interrupt();
		}
	}
	public static void notifyThread() {
		if(null != thread)
		{
			kmkeepAuto = true;
			thread.interrupt();
		}
	}
	// run
	@Override
	public void run() {
		bTerminated = false;
		bOnPause = false;
		while(false == bTerminated)
		{
			// The interrupt from the static methods arrives here as InterruptedException and is
			// swallowed, as is any failure from the status check. The loop keeps running until
			// bTerminated is set.
			try {
				{
					if((kmkeepAuto) && (false == bOnPause))
					{
						// 定时获取打印机状态
						kmhelperGlobal.getPrintSync().isPrinterOpen();
					}
					m_sleepon = true;
					Thread.sleep(60*1000);	// 60秒检测1次
					m_sleepon = false;
				}
			} catch (Exception e) {
			}
		}
	}
}
