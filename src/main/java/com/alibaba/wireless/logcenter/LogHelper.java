/*
 * Process-wide registry of callbacks whose onLog text getCurrentLogs concatenates on demand. The
 * callback set is static and created on the first add. destroy empties and drops it, and a later
 * add starts a new one. Each access to an existing set synchronizes on the set itself.
 */
package com.alibaba.wireless.logcenter;

import java.util.HashSet;
import java.util.Iterator;

class LogHelper 
{
    private final static String TAG = "LogHelper";

    private static LogHelper    mInstance;
    /**
     * Being a HashSet, it does not add a listener that is already present by equals.
     */
    private static HashSet<LogCallback> mLogCallbacks;
    
    public interface LogCallback
    {
        public String onLog();
    }

    public static LogHelper create()
    {
        if ( mInstance == null)
        {
            mInstance = new LogHelper();
        }
        return mInstance;
    }

    private LogHelper()
    {

    }

    public void destroy() 
    {
        if (mLogCallbacks != null) {
            synchronized (mLogCallbacks) {
            	mLogCallbacks.clear();
            	mLogCallbacks = null;
            }
        }
    }
    
    /*
     * Add listener to log.
     */
    public void addLogListener(LogCallback listener)
    {
        if (mLogCallbacks == null){
        	mLogCallbacks = new HashSet<LogCallback>();
        }
        
        synchronized (mLogCallbacks) {
        	mLogCallbacks.add(listener);
        }
    }

    /*
     * Remove listener from log.
     */
    public void removeLogListener(LogCallback listener)
    {
        if (mLogCallbacks != null) {
            synchronized (mLogCallbacks) {
            	mLogCallbacks.remove(listener);
            }
        }   
    }
    
    /*
     * Get current logs.
     */
    public String getCurrentLogs()
    {
    	String logString = "";
        if (mLogCallbacks != null) {
            synchronized (mLogCallbacks) {
                Iterator<?> it = mLogCallbacks.iterator();
                LogCallback logListener;
                while (it.hasNext()) {
                    logListener = (LogCallback) it.next();
                    // HashSet iteration order is unspecified, so the order of the pieces can
                    // change between calls; each onLog runs while the set lock is held.
                    logString += logListener.onLog();
                }
            }
        }
        return logString;
    }
}
