// Stand-in for Phenix's SchedulerBuilder (com.taobao.phenix.builder): builds the schedulers once;
// network loads go through a throttling scheduler.
package com.taobao.phenix.builder;

import com.taobao.rxm.schedule.PairingThrottlingScheduler;
import com.taobao.rxm.schedule.Scheduler;
import com.taobao.rxm.schedule.SchedulerSupplier;

public class SchedulerBuilder {

    private SchedulerSupplier supplier;

    public synchronized SchedulerSupplier build() {
        if (supplier == null) {
            final PairingThrottlingScheduler network = new PairingThrottlingScheduler();
            supplier = new SchedulerSupplier() {
                @Override
                public Scheduler forNetwork() {
                    return network;
                }
            };
        }
        return supplier;
    }
}
