// Stand-in for Phenix's Scheduler (com.taobao.rxm.schedule): where a stage of an image load runs.
package com.taobao.rxm.schedule;

public interface Scheduler {
}
