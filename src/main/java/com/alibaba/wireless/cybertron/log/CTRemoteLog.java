/*
 * Static logging front that forwards error and info messages to a process-wide ICTRemoteDebugLog
 * once one is installed through setCtRemoteDebugLog, and writes to Android's Log otherwise. Every
 * caller shares the one installed logger. When that logger throws, the message is written locally
 * instead, so its failure never reaches the caller. The module name and args map reach only the
 * installed logger; the local fallback logs just tag and message.
 */
package com.alibaba.wireless.cybertron.log;

import android.util.Log;

import java.util.Map;

public class CTRemoteLog {

    /**
     * Public and mutable, so it can be replaced or cleared from anywhere; null selects the local
     * Log fallback in every method below.
     */
    public static ICTRemoteDebugLog mDebugLog;

    public static void setCtRemoteDebugLog(ICTRemoteDebugLog debugLog){
        mDebugLog = debugLog;
    }

    public static void remoteLoge(String module,String tag, String message) {
        if (mDebugLog != null) {
            try {
                mDebugLog.loge(module, tag, message);
            } catch (Throwable e) {
                // Catching Throwable means even errors raised inside the installed logger are
                // absorbed here.
                Log.e(tag,message);
            }
        }else{
            Log.e(tag,message);
        }
    }

    /**
     * Unlike the three-argument error method, this overload's local fallback writes at info level,
     * both when the logger throws and when none is set.
     */
    public static void remoteLoge(String module,String tag, String message,Map<String, String> args) {
        if (mDebugLog != null) {
            try {
                mDebugLog.loge(module,tag, message,args);
            } catch (Throwable e) {
               Log.i(tag,message);
            }
        }else{
            Log.i(tag,message);
        }
    }

    public static void remoteLogi(String module,String tag, String message) {
        if (mDebugLog != null) {
            try {
                mDebugLog.logi(module, tag, message);
            } catch (Throwable e) {
                Log.i(tag,message);
            }
        }else{
           Log.i(tag,message);
        }
    }

    public static void remoteLogi(String module,String tag, String message,Map<String, String> args) {
        if (mDebugLog != null) {
            try {
                mDebugLog.logi(module, tag, message,args);
            } catch (Throwable e) {
                Log.i(tag,message);
            }
        }else{
            Log.i(tag,message);
        }
    }


}
