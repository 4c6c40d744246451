package com.alibaba.wireless.yasuo.launcher.bootstrap;

/**
 * What the start-up knows about the process it runs in, filled by the application before the
 * Bootstrap is built.
 */
public class Options {
    public String packageName;
    public String processName;
    public long startTime;
}
