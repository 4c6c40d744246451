// Stand-in for Phenix's SchedulerSupplier (com.taobao.rxm.schedule): the schedulers by kind.
package com.taobao.rxm.schedule;

public interface SchedulerSupplier {

    Scheduler forNetwork();
}
