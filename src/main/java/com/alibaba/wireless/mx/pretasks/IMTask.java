package com.alibaba.wireless.mx.pretasks;

/**
 * A preloading task run once the plugins have started.
 */
public interface IMTask extends Runnable {

    String taskName();
}
