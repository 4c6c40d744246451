// Stand-in for the app-monitor SDK's object pool (com.alibaba.appmonitor.pool): an object the pool
// hands out again after clean().
package com.alibaba.appmonitor.pool;

public interface Reusable {
    void clean();

    void fill(Object... data);
}
