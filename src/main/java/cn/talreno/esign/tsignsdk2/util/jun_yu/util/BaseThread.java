package cn.talreno.esign.tsignsdk2.util.jun_yu.util;

/**
 * Worker thread with a stop flag: ThreadBegin starts it, ThreadEnd asks it to leave its loop, and
 * run loops of subclasses test IsExit.
 */
public class BaseThread extends Thread {

    /**
     * Starts true, so IsExit reports stopped until ThreadBegin clears it.
     */
    private volatile boolean mExit = true;

    /** Clears the stop flag and starts the thread once; a second call while it runs does nothing. */
    public synchronized boolean ThreadBegin() {
        if (isAlive()) {
            return false;
        }
        mExit = false;
        // A Thread starts only once. Once it has ended, a new ThreadBegin passes the isAlive check
        // and start throws IllegalThreadStateException.
        start();
        return true;
    }

    /** Raises the stop flag; the loop ends at its next IsExit check. */
    public void ThreadEnd() {
        mExit = true;
    }

    public boolean IsExit() {
        return mExit;
    }

    @Override
    public void run() {
        // A subclass calling super.run() gets its class name as the thread name.
        setName(getClass().getSimpleName());
    }
}
