/*
 * Holds a process-wide list of RemoteBusiness requests so they can be retried or failed together.
 * Every method locks the list itself, so adds and removes from other threads wait while a batch
 * runs. The retry pass leaves the entries in place, while the session-failure pass notifies each
 * request and then empties the pool.
 */
package com.alibaba.wireless.net.session;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

public class RequestPool {
    /**
     * Duplicates are allowed; remove drops only the first equal entry.
     */
    private static final List<RemoteBusiness> requestPool = new ArrayList<RemoteBusiness>();
    public static final String TAG = "mtop.rb-RequestPool";

    public static void addToRequestPool(RemoteBusiness remoteBusiness) {
        synchronized (requestPool) {
            requestPool.add(remoteBusiness);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, remoteBusiness.getSeqNo(), "request add to request pool");
            }
        }
    }

    public static void removeFromRequestPool(RemoteBusiness remoteBusiness) {
        synchronized (requestPool) {
            requestPool.remove(remoteBusiness);
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.i(TAG, remoteBusiness.getSeqNo(), "request remove from request pool.");
            }
        }
    }

    public static void retryAllRequest() {
        synchronized (requestPool) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, "retry all request, current size=" + requestPool.size());
            }
            // Monitors are reentrant, so retryRequest could add or remove pool entries while the
            // lock is held. Looping over a copy keeps such changes from failing the loop.
            List<RemoteBusiness> needRetryRequests = new ArrayList<RemoteBusiness>(requestPool);
            for (RemoteBusiness remoteBusiness : needRetryRequests) {
                // call the method directly. No handler
                remoteBusiness.retryRequest();
            }
        }
    }

    public static void sessionFailAllRequest() {
        synchronized (requestPool) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, "session fail  all request");
            }
            for (RemoteBusiness remoteBusiness : requestPool) {
                //call the method directly.
                remoteBusiness.onSessionInvalidFinish();
            }
            // Entries are cleared only after every request has been notified, leaving the pool
            // empty.
            requestPool.clear();
        }
    }

    public static void clear() {
        synchronized (requestPool) {
            requestPool.clear();
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, "request poll clear");
            }
        }
    }
}
