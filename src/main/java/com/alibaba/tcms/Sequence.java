/*
 * Synchronized static sequence counters. getActionNotifySeq hands out numbers from 9000 upward,
 * shifted by the sid's hashCode when sid is non-empty, and getCurrentSeq returns seq.
 */
package com.alibaba.tcms;

import android.text.TextUtils;

public class Sequence {

    private static int seq = 0;

    private static int actionNotifySeq = 9000;


    public synchronized static int getCurrentSeq(String sid) {
        return seq;
    }
    
    public synchronized static int getActionNotifySeq(String sid) {
        int ns = actionNotifySeq++;
        if (!TextUtils.isEmpty(sid)) {
            ns = ns + sid.hashCode();
        }
        return ns;
    }


}
