package com.alibaba.wireless.divine.support.log;

/**
 * Limits of the diagnose log: lines and bytes kept per page in memory, pages kept, log files and
 * their total bytes on disk, and whether logs are uploaded.
 */
public class HygeaLogConfig {
    public static int sMaxLogLines = 200;
    public static int sMemoryLogSize = 64 * 1024;
    public static int sMaxPageSize = 10;
    public static int sMaxFileSize = 20;
    public static long sMaxFileMemorySize = 2 * 1024 * 1024;
    public static boolean sUploadHygeaLog = false;
}
