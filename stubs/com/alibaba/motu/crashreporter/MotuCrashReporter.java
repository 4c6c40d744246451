// Stand-in for the crash reporter (com.alibaba.motu.crashreporter). There is no crash server: the
// listeners set here are asked for their context when an uncaught exception reaches the handler
// it installs, which then hands the crash on to the handler that was there before.
package com.alibaba.motu.crashreporter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MotuCrashReporter {

    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    private final List<IUTCrashCaughtListener> listeners = new CopyOnWriteArrayList<>();
    private boolean installed;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        listeners.add(listener);
        if (!installed) {
            installed = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    for (IUTCrashCaughtListener l : listeners) {
                        try {
                            l.onCrashCaught(thread, ex);
                        } catch (Throwable ignored) {
                        }
                    }
                    if (previous != null) {
                        previous.uncaughtException(thread, ex);
                    }
                }
            });
        }
    }
}
