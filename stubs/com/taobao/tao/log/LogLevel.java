// Stand-in for TLog's log levels (com.taobao.tao.log.LogLevel), most verbose first.
package com.taobao.tao.log;

public enum LogLevel {
    V, D, I, W, E
}
