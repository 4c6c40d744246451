/*
 * Client for the pop-layer AIDL service. bind schedules a background task that binds to
 * TBPopAidlService and waits up to 20 seconds on a latch released by the connection callbacks;
 * onServiceConnected stores the proxy and onServiceDisconnected clears it. Each accessor first
 * calls retryBind: while no proxy is held it starts a bind and returns a fixed default, because
 * the bind completes on another thread; once a proxy exists it forwards the call. Remote failures
 * are printed and also yield the default: false or an empty list for queries, true for the enable
 * switches, a fixed token and 5000 for the crowd values.
 */
package com.alibaba.wireless.divine_interaction.poplayer.aidlManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.Utils;
import com.alibaba.wireless.divine_interaction.ITBPopAidlInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TBPopAidlInfoManager {
    /**
     * Set only by onServiceConnected and cleared by onServiceDisconnected; while null, every
     * accessor returns its default.
     */
    private ITBPopAidlInterface popAidlInterface;
    /**
     * Replaced on each bind attempt before bindService, so the callbacks release the latch of the
     * current attempt.
     */
    private CountDownLatch countDownLatch;
    private AtomicInteger bindTimes = new AtomicInteger(0);
    /**
     * Prevents overlapping attempts; cleared by either connection callback and again after the
     * wait ends.
     */
    private AtomicBoolean isConnecting = new AtomicBoolean(false);

    public static TBPopAidlInfoManager instance() {
        return SingletonHolder.instance;
    }

    /**
     * Starts an attempt only when no proxy is held, PopLayer asks to bind, the counter test passes
     * and no attempt is running. The counter rises in the condition each time the first two tests
     * pass, and again after each wait. Example: the first attempt reads 0 and leaves 2 after its
     * wait; the second reads 2, passes and leaves 4; a third reads 4 and is refused. Calls that
     * reach the counter while an attempt is in flight also raise it, so fewer attempts may run.
     */
    public void bind() {
        if (popAidlInterface == null
                && PopLayer.getReference().isShouldBind()
                && bindTimes.getAndIncrement() <= 2
                && isConnecting.compareAndSet(false, true)) {
            Utils.runNewRunnable(new Runnable() {
                @Override
                public void run() {
                    PopLayerLog.Logi("TBPopAidlInfoManager.bind.");
                    countDownLatch = new CountDownLatch(1);
                    Intent intent = new Intent(PopLayer.getReference().getApp(), TBPopAidlService.class);
                    PopLayer.getReference().getApp().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                    try {
                        // The wait ends on a callback or after 20 seconds; its result is not
                        // checked, so both paths continue the same way.
                        countDownLatch.await(20, TimeUnit.SECONDS);
                        bindTimes.incrementAndGet();
                    } catch (Throwable throwable) {
                        PopLayerLog.dealException("PopAidlInfoManager.bind.error.", throwable);
                    }
                    // Lets a later bind start; the counter still limits how many can.
                    isConnecting.set(false);
                }
            });
        }
    }

    /**
     * Android delivers these callbacks on the main thread, so they can release the worker thread
     * waiting in bind.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            PopLayerLog.Logi("ITBPopAidlInterface.onServiceConnected.");
            popAidlInterface = ITBPopAidlInterface.Stub.asInterface(iBinder);
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }

            isConnecting.set(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            PopLayerLog.Logi("ITBPopAidlInterface.onServiceDisconnected.");
            // Clearing the proxy makes the next accessor call start a new bind, if the counter
            // still allows one.
            popAidlInterface = null;
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }

            isConnecting.set(false);
        }
    };


    /**
     * 1) RemoteBinder为空，则尝试重新绑定一次
     * 2) 刚绑定，还没有等到初始化完成，全部返回默认值
     * 3) 绑定成功，但是远端异常，全部默认返回值
     */
    private boolean retryBind() {
        // Returns true when the caller must use its default. bind only schedules work on another
        // thread, so the check after it sees a proxy only if a connection has already arrived by
        // then.
        if (popAidlInterface != null) {
            return false;
        }

        bind();
        return popAidlInterface == null;
    }

    /**
     * Defaults to false, so sub-process popping stays off until the service answers.
     */
    public boolean isSubProcessShouldPop() {
        try {
            if (retryBind()) {
                return false;
            }

            return popAidlInterface.isSubProcessShouldPop();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    public boolean isAbEnable() {
        try {
            if (retryBind()) {
                return false;
            }

            return popAidlInterface.isAbEnable();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    public List<String> getEnableABConfigKey() {
        try {
            if (retryBind()) {
                return new ArrayList<>();
            }

            return popAidlInterface.getEnableABConfigKey();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<String> getInValidActivities() {
        try {
            if (retryBind()) {
                return new ArrayList<>();
            }

            return popAidlInterface.getInValidActivities();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<String> getInValidWindvaneMehods() {
        try {
            if (retryBind()) {
                return new ArrayList<>();
            }

            return popAidlInterface.getInValidWindvaneMehods();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Without a proxy, or on a remote error, a fixed fallback token string is returned instead.
     */
    public String getCrowdToken() {
        try {
            if (retryBind()) {
                return "dT1wb3BsYXllcg";
            }

            return popAidlInterface.getCrowdToken();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "dT1wb3BsYXllcg";
    }

    /**
     * Falls back to 5000 when the service is unavailable or throws.
     */
    public long getCrowdTimeout() {
        try {
            if (retryBind()) {
                return 5000;
            }

            return popAidlInterface.getCrowdTimeout();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 5000;
    }

    /**
     * This switch and those below default to true, so logging and monitoring stay on while the
     * service is not connected.
     */
    public boolean getTLogCategoryEnable(String category, int retrievalCount) {
        try {
            if (retryBind()) {
                return true;
            }

            return popAidlInterface.getTLogCategoryEnable(category, retrievalCount);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return true;
    }

    public boolean getUTEnable(String type, BaseConfigItem item) {
        try {
            if (retryBind()) {
                return true;
            }

            return popAidlInterface.getUTEnable(type, item);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return true;
    }

    public boolean getUTCategoryEnable(String category, BaseConfigItem item, boolean defaultValue) {
        try {
            if (retryBind()) {
                return true;
            }

            return popAidlInterface.getUTCategoryEnable(category, item, defaultValue);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return true;
    }

    public boolean getAppMonitorEnable() {
        try {
            if (retryBind()) {
                return true;
            }

            return popAidlInterface.getAppMonitorEnable();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return true;
    }

    public boolean getAppMonitorPointEnable(String category) {
        try {
            if (retryBind()) {
                return true;
            }

            return popAidlInterface.getAppMonitorPointEnable(category);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return true;
    }

    /**
     * false means the value was not stored remotely, whether because there is no connection or
     * because the remote call failed.
     */
    public boolean putGlobalBindInfo(String name, String uuid, String key) {
        try {
            if (retryBind()) {
                return false;
            }

            return popAidlInterface.putGlobalBindInfo(name, uuid, key);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * An empty string covers both a missing value and no connection, so callers cannot tell the
     * two apart.
     */
    public String getGlobalBindInfo(String name, String uuid, String key) {
        try {
            if (retryBind()) {
                return "";
            }

            return popAidlInterface.getGlobalBindInfo(name, uuid, key);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    public String readValueFromNative(String scope, String key) {
        try {
            if (retryBind()) {
                return "";
            }

            return popAidlInterface.readValueFromNative (scope, key);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    public boolean bindValueToNative(String scope, String key) {
        try {
            if (retryBind()) {
                return false;
            }

            return popAidlInterface.bindValueToNative (scope, key);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * With no proxy the clear is skipped, not queued until a connection arrives.
     */
    public void cleanGlobalBindInfo(String name) {
        try {
            if (retryBind()) {
                return;
            }

            popAidlInterface.cleanGlobalBindInfo(name);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Lazily creates the single instance on the first instance() call, done once by JVM class
     * initialization.
     */
    private static class SingletonHolder {
        private static TBPopAidlInfoManager instance = new TBPopAidlInfoManager();
    }
}
