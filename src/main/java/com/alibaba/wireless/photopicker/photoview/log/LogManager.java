/*
 * Keeps one static Logger, starting as a LoggerDefault, which setLogger replaces for every later
 * getLogger caller.
 */
package com.alibaba.wireless.photopicker.photoview.log;

/**
 * Log代理管理中心。
 */
public final class LogManager {

    private static Logger logger = new LoggerDefault();

    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }

    public static Logger getLogger() {
        return logger;
    }

}
