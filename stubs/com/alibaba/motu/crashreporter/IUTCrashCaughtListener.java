// Stand-in for the crash reporter's listener (com.alibaba.motu.crashreporter): asked for extra
// context to record with a crash.
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface IUTCrashCaughtListener {
    Map<String, Object> onCrashCaught(Thread thread, Throwable ex);
}
