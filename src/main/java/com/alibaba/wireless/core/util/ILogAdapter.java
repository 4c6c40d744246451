package com.alibaba.wireless.core.util;

/**
 * Receives a copy of each message Log writes, by level.
 */
public interface ILogAdapter {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void a(String tag, String msg);

    void a(String tag, String tip, String msg);
}
