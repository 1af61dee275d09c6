/*
 * Runs a dedicated thread with its own Android message loop and exposes thread-safe ways to send,
 * post and remove messages for it. start() launches run() on a new thread and blocks in waitInit()
 * until run() signals LOCK, either after init() succeeds or after it fails. mThisHandler is the
 * shared state: it is non-null only while the loop accepts work, and every public accessor reads
 * it under LOCK and returns null or false once it is cleared. Subclasses supply handleMessage()
 * and may override init(), init2() and fini(), which all run on the worker thread.
 */
package com.brabevia.shendoudou.printer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class WorkThread implements Runnable {
    /**
     * Non-null only between a successful init() and quit() or fini(); all public methods treat
     * null as "thread not running".
     */
    protected Handler mThisHandler = null;
    /**
     * Serves both as the monitor guarding mThisHandler and as the signal start() waits on until
     * initialisation ends.
     */
    protected final WaitEvent LOCK = new WaitEvent();

    public WorkThread(){
    }

    public boolean start(){
        return start(Thread.NORM_PRIORITY);
    }

    /**
     * The return value reports whether init() succeeded, because by then run() has either set the
     * handler or cleared it.
     */
    public boolean start(int nice){
        Thread t = new Thread(this);
        t.setPriority(nice);
        t.start();

        // Pairs with the wakeupAll() calls in run(), which exist on both the success and failure
        // paths, so this wait is released either way.
        waitInit();

        return isValid();
    }

    @Override
    public void run() {
        // Must come before init(): the Handler built there binds to the calling thread's Looper,
        // and without one its constructor throws.
        Looper.prepare();

        if(init()){
            // Signalled before init2() so start() returns as soon as the handler exists, while
            // init2() goes on running on the worker thread.
            LOCK.wakeupAll();

            init2();

            // Blocks until the Looper is quit, normally through quit().
            Looper.loop();

            // 跳出来可能是退出指令导致
            fini();
        }
        else{ // 初始化失败
            // An overriding init() may have created the handler before failing, so quit(false)
            // stops that Looper at once, with no posted runnable.
            quit(false);
            synchronized(this.LOCK){
                this.mThisHandler = null;
            }

            // 通知init，可以继续了
            LOCK.wakeupAll();
        }
    }

    abstract protected boolean handleMessage(Message msg);
    protected void init2(){}
    protected boolean init(){
        // The callback routes each message to the subclass's handleMessage(); its boolean return
        // tells Handler whether the message was handled.
        mThisHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return WorkThread.this.handleMessage(msg);
            }
        });
        return true;
    }

    protected void fini(){
        synchronized(this.LOCK){
            this.mThisHandler = null;
        }
    }

    public void waitInit(){
        this.LOCK.waitUntil();
    }

    public boolean isValid(){
        synchronized(this.LOCK){
            // True only after a successful init() and before quit() or fini() clear the handler.
            return this.mThisHandler == null ? false : true;
        }
    }

    public Message obtainMessage(){
        synchronized(this.LOCK){
            return this.mThisHandler == null ? null : this.mThisHandler.obtainMessage();
        }
    }

    public Message obtainMessage(int what){
        synchronized(this.LOCK){
            return this.mThisHandler == null ? null :
                this.mThisHandler.obtainMessage(what);
        }
    }

    /**
     * In all obtainMessage overloads arg2 is fixed at 0, and null comes back when the thread is
     * not running.
     */
    public Message obtainMessage(int what, int arg1){
        synchronized(this.LOCK){
            return this.mThisHandler == null ? null :
                this.mThisHandler.obtainMessage(what, arg1, 0);
        }
    }

    public Message obtainMessage(int what, Object obj){
        synchronized(this.LOCK){
            return this.mThisHandler == null ? null :
                this.mThisHandler.obtainMessage(what, obj);
        }
    }

    public Message obtainMessage(int what, int arg1, Object obj){
        synchronized(this.LOCK){
            return this.mThisHandler == null ? null :
                this.mThisHandler.obtainMessage(what, arg1, 0, obj);
        }
    }

    public boolean sendMessage(Message msg){
        if (msg == null) {
            return false;
        }

        synchronized(this.LOCK){
            // Handler.sendMessage itself returns false if the Looper is already quitting, so false
            // can mean either no handler or a stopping loop.
            return this.mThisHandler == null ? false :
                this.mThisHandler.sendMessage(msg);
        }
    }

    public boolean sendMessageAtFrontOfQueue(Message msg){
        if (msg == null) {
            return false;
        }

        synchronized(this.LOCK){
            return this.mThisHandler == null ? false :
                this.mThisHandler.sendMessageAtFrontOfQueue(msg);
        }
    }

    public boolean sendMessage(int what)
    {
        synchronized(this.LOCK) {
            if (this.mThisHandler != null) {
                // Calls the Message overload while LOCK is held; Java monitors are reentrant, so
                // the nested synchronized block does not deadlock.
                return sendMessage(this.mThisHandler.obtainMessage(what));
            }
            return false;
        }
    }

    public boolean sendMessage(int what, int arg1)
    {
        synchronized (this.LOCK)
        {
            return (this.mThisHandler != null) && (sendMessage(this.mThisHandler.obtainMessage(what, arg1, 0)));
        }
    }

    public boolean sendMessage(int what, Object obj)
    {
        synchronized (this.LOCK)
        {
            return (this.mThisHandler != null) && (sendMessage(this.mThisHandler.obtainMessage(what, obj)));
        }
    }

    public boolean sendMessage(int what, int arg1, Object obj)
    {
        synchronized (this.LOCK)
        {
            return (this.mThisHandler != null) && (sendMessage(this.mThisHandler.obtainMessage(what, arg1, 0, obj)));
        }
    }

    public boolean sendMessageDelayed(Message msg, long delayMillis)
    {
        if (msg == null) {
            return false;
        }

        synchronized (this.LOCK)
        {
            return (this.mThisHandler != null) && (this.mThisHandler.sendMessageDelayed(msg, delayMillis));
        }
    }

    public boolean sendMessageDelayed(int what, long delayMillis)
    {
        synchronized (this.LOCK)
        {
            return (this.mThisHandler != null) && (sendMessageDelayed(this.mThisHandler.obtainMessage(what), delayMillis));
        }
    }

    public boolean sendMessageDelayed(int what, int arg1, long delayMillis)
    {
        synchronized (this.LOCK)
        {
            return (this.mThisHandler != null) && (sendMessageDelayed(this.mThisHandler.obtainMessage(what, arg1, 0), delayMillis));
        }
    }

    public boolean sendMessageDelayed(int what, Object obj, long delayMillis)
    {
        synchronized (this.LOCK)
        {
            return (this.mThisHandler != null) && (sendMessageDelayed(this.mThisHandler.obtainMessage(what, obj), delayMillis));
        }
    }

    public boolean sendMessageDelayed(int what, int arg1, Object obj, long delayMillis)
    {
        synchronized (this.LOCK)
        {
            return (this.mThisHandler != null) && (sendMessageDelayed(this.mThisHandler.obtainMessage(what, arg1, 0, obj), delayMillis));
        }
    }

    public boolean postRunnable(Runnable r)
    {
        synchronized (this.LOCK)
        {
            return (this.mThisHandler != null) && (this.mThisHandler.post(r));
        }
    }

    public boolean postRunnableDelayed(Runnable r, long delayMillis)
    {
        synchronized (this.LOCK)
        {
            return (this.mThisHandler != null) && (this.mThisHandler.postDelayed(r, delayMillis));
        }
    }

    public Handler getThisHandler()
    {
        synchronized (this.LOCK)
        {
            return this.mThisHandler;
        }
    }

    public void removeMessages(int what) {
        synchronized (this.LOCK)
        {
            if (this.mThisHandler != null) {
                this.mThisHandler.removeMessages(what);
            }
        }
    }

    public void removeMessages(Object token) {
        synchronized (this.LOCK)
        {
            if (this.mThisHandler != null) {
                // With a null token, Handler removes every pending callback and message, which
                // removeAllMessages() relies on.
                this.mThisHandler.removeCallbacksAndMessages(token);
            }
        }
    }

    public void removeMessages(int what, Object object) {
        synchronized (this.LOCK)
        {
            if (this.mThisHandler != null) {
                this.mThisHandler.removeMessages(what, object);
            }
        }
    }

    public void removeAllMessages() {
        removeMessages(null);
    }

    public void quit(){
        quit(true);
    }

    /**
     * With sync true, quit is posted as a runnable, so messages queued before it still run first;
     * with sync false, Looper.quit() drops all pending messages at once.
     */
    public void quit(boolean sync){
        synchronized(this.LOCK){
            if(this.mThisHandler != null){
                if (sync) {
                    // The Looper is captured in a local because mThisHandler is set to null just
                    // below, before the posted runnable runs.
                    final Looper looper = this.mThisHandler.getLooper();
                    this.mThisHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            looper.quit();
                        }
                    });
                } else {
                    this.mThisHandler.getLooper().quit();
                }
                // Cleared at once in both modes, so sends fail from now on even while the loop is
                // still draining; fini() clears it again after the loop exits.
                this.mThisHandler = null;
            }
        }
    }
}
