// Stand-in for Phenix's PairingThrottlingScheduler (com.taobao.rxm.schedule): the network scheduler
// that throttles loads; keeps the listener told when it degrades.
package com.taobao.rxm.schedule;

public class PairingThrottlingScheduler implements Scheduler {

    public interface DegradationListener {
    }

    private DegradationListener degradationListener;

    public void setDegradationListener(DegradationListener listener) {
        this.degradationListener = listener;
    }
}
