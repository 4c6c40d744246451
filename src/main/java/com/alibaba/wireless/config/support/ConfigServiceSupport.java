/*
 * Polls a remote configuration centre and passes changed configuration entries to one listener per
 * data id. Registering an id adds it to ConfigDataBriefStore and to the listener map. Each check
 * sends the stored briefs as JSON through NetService. When the response reports changes, every
 * changed entry that has a listener is delivered, and its new brief is merged back into the store,
 * so the next check sends it. Checks run once about 15 seconds after init on a pool thread, then
 * periodically through TimeLooper, at five minutes unless the centre's "interval" entry changes
 * that.
 */
package com.alibaba.wireless.config.support;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.config.ConfigChangeListener;
import com.alibaba.wireless.config.ConfigService;
import com.alibaba.wireless.config.OrangeChangeFaiedCallback;
import com.alibaba.wireless.config.model.ConfigCheckResult;
import com.alibaba.wireless.config.model.ConfigData;
import com.alibaba.wireless.config.model.ConfigDataBrief;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 配置服务的实现，配置中心的实现
 * 获取配置的时候从 ConfigDataBriefStore 中取出最新的配置摘要信息，然后发送给配置中心
 * 配置中心会返回新的配置信息
 * <p/>
 * 使用方式：
 * 1. 初始化 init();
 * 2. 注册监听器 registConfigChangeListener(dataId, callback);
 */
@Deprecated
public class ConfigServiceSupport implements ConfigService {

    private static final String TAG = "ConfigServiceSupport";

    private static final String CONFIG_CHANGE_LOOP_ACTION = "config.change.loop.action";

    /**
     * Exclusive bounds in milliseconds for interval values received through the "interval" entry.
     */
    private static final int MIN_INTERVAL = 100;
    private static final int MAX_INTERVAL = 86400000;//24h
    private static final int DEFAULT_INTERVAL = 300000;//5min

    private static ConfigServiceSupport instance = new ConfigServiceSupport();

    private Set<String> dataIds = new HashSet<String>();

    private OrangeChangeFaiedCallback mOrangeChangeFaiedCallback;

    /**
     * Holds one listener per data id; a second registration for the same id does not replace the
     * first.
     */
    private Map<String, ConfigChangeListener> configChangeListeners = new HashMap<String, ConfigChangeListener>();

    /**
     * instance
     * @return ConfigServiceSupport
     */
    public static ConfigServiceSupport instance() {
        if (instance == null) {
            instance = new ConfigServiceSupport();
        }

        return instance;
    }

    /**
     * Static flag. It becomes true only after the startup delay inside the pool task ends, not
     * when init returns. A second init call within that delay is therefore not stopped by the
     * early return.
     */
    private static boolean isInit = false;

    @Override
    public void init(Context context, ServiceConfig config) {

        Log.d(TAG, "init! start a loop to pull config change message!");
        if (isInit) {
            return;
        }

        //初始化的时候异步检查一遍
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // Wait before the first check; if the thread is interrupted, the wait just
                    // ends early.
                    Thread.sleep(15 * 1000);
                } catch (InterruptedException e) {
                    //ignore
                }
                isInit = true;
                String configBrief = ConfigDataBriefStore.instance().getConfigBriefJsonString();
                // The check covers every id in the store, including ids saved by earlier runs of
                // the app.
                checkConfigIsChanged(configBrief);
            }
        });

        //定时检查
        TimeLooper.instance().registerTask(CONFIG_CHANGE_LOOP_ACTION, new CheckConfigChangeTask(), DEFAULT_INTERVAL, false);

        // The service listens for its own "interval" entry so the centre can change the polling
        // period.
        registConfigChangeListener("interval", new IntervalChangedListener());
    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void destory() {
        Log.d(TAG, "destory!");
        isInit = false;
        dataIds.clear();
        dataIds = null;

        configChangeListeners.clear();
        configChangeListeners = null;
        TimeLooper.instance().removeTask(CONFIG_CHANGE_LOOP_ACTION);
    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void registConfigChangeListener(final String dataId, ConfigChangeListener listener) {
        Log.d(TAG, "registConfigChangeListener! dataId=" + dataId);
        dataIds.add(dataId);
        // The store's add keeps an existing brief, so state received earlier survives a repeated
        // registration.
        ConfigDataBriefStore.instance().add(dataId);

        if (configChangeListeners.containsKey(dataId)) {
            return;
        } else {
            configChangeListeners.put(dataId, listener);
        }

        // Once startup is done, a new id gets an immediate one-off check whose brief holds only
        // that id. Before that point, the delayed startup check picks the id up, because it reads
        // the store after the wait.
        if (isInit) {
            ConfigDataBrief brief = new ConfigDataBrief();
            brief.setDataId(dataId);
            final String configBrief = JSON.toJSONString(new Object[]{brief});
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    checkConfigIsChanged(configBrief);
                }
            });

        }
    }

    /**
     * 注销配置变更监听
     *
     * @param dataId the dataId
     */
    public void unregistConfigChangeListener(String dataId) {
        Log.d(TAG, "unregistConfigChangeListener! dataId=" + dataId);
        if (dataIds.contains(dataId)) {
            dataIds.remove(dataId);
        }
        configChangeListeners.remove(dataId);

        // The id leaves the store, so later periodic checks stop asking about it.
        ConfigDataBriefStore.instance().remove(dataId);
    }

    /**
     * 检查配置是否发生变更，失败时最多重试 3 次
     * 此方法在调用方所在线程同步执行，尽量不在UI线程调用
     *
     * @param configBrief configBrief
     * @return boolean
     */
    public boolean checkConfigIsChanged(String configBrief) {
        boolean result = false;
        // Makes up to three attempts and sleeps 3 s after each failure, including the last one. A
        // full failure therefore blocks the calling thread for about 9 s plus request time. The
        // result is true once any response succeeds, even if it reports no change.
        for (int i = 0; i < 3; i++) {
            NetResult netResult = checkConfigIsChangedFromRemote(configBrief);
            if (netResult.isApiSuccess()) {
                // The data is cast to ConfigCenterRespone because the request was built with that
                // response class.
                processReturnObj((ConfigCenterRespone) netResult.getData());
                result = true;
                break;
            } else {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                    Log.d(TAG, "checkConfigIsChanged failed! retry!");
                }
            }
        }
        return result;
    }

    /**
     * 从远端服务检查配置是否发生变化
     * 此方法为同步方法，不要在主线程执行
     *
     * @param client_config_brief 配置摘要列表的 JSON 字符串
     * @return NetResult
     */
    public static NetResult checkConfigIsChangedFromRemote(String client_config_brief) {
        ConfigCenterRequest CCRequest = new ConfigCenterRequest();
        CCRequest.accessTime = System.currentTimeMillis();
        CCRequest.client_config_brief = client_config_brief;
        Log.d("ConfigServiceSupport.checkConfigIsChanged", "configBrief=" + client_config_brief);
        NetResult NetResult = ServiceManager.get(NetService.class).syncConnect(new NetRequest(CCRequest,
                ConfigCenterRespone.class));

        return NetResult;
    }

    private void processReturnObj(ConfigCenterRespone configCenterRespone) {
        if (configCenterRespone == null) {
            return;
        }
        ConfigCheckResult checkResult = configCenterRespone.getData();
        if (checkResult == null) {
            return;
        }

        // When nothing has changed, the store is left as it is.
        if (checkResult.isConfigChanged()) {//通知监听器，并保存已通知配置的摘要
            List<ConfigDataBrief> configs = notifiedConfigChanged(checkResult);
            // No write happens when none of the changed entries had a listener.
            if (configs.isEmpty()) {
                return;
            }
            updateConfigBrief(configs);
        }
    }

    private List<ConfigDataBrief> notifiedConfigChanged(ConfigCheckResult checkResult) {
        List<ConfigDataBrief> toUpdate = new ArrayList<ConfigDataBrief>();
        // Entries without a listener are skipped and their briefs are not saved, so later checks
        // report them as changed again.
        for (ConfigData configData : checkResult.getChangedList()) {
            ConfigChangeListener configChangeListener =
                    configChangeListeners.get(configData.getBrief().getDataId());
            if (configChangeListener != null) {
                Log.d(TAG, "notify config change, dataId=" + configData.getBrief().getDataId());
                try {
                    // A listener's exception is logged so the remaining entries still get
                    // notified. Its brief is still saved, so that change is not delivered again.
                    configChangeListener.onConfigChange(configData);
                } catch (Exception e) {
                    Log.d(TAG, "one config notify failed! dataId=" + configData.getBrief().getDataId());
                }
                toUpdate.add(configData.getBrief());
            }
        }

        return toUpdate;
    }

    private void updateConfigBrief(List<ConfigDataBrief> briefs) {
        // New briefs are merged into the stored map instead of replacing it. For example, with {a,
        // b} stored and a change for b, only b's brief is overwritten.
        Map<String, ConfigDataBrief> configMap =
                ConfigDataBriefStore.instance().getConfigBriefMap();
        if (configMap == null) {
            configMap = new HashMap<String, ConfigDataBrief>();
        }

        for (ConfigDataBrief brief : briefs) {
            configMap.put(brief.getDataId(), brief);
        }

        ConfigDataBriefStore.instance().updateConfigBrief(JSON.toJSONString(configMap));
    }

    /**
     * setmOrangeChangeFaiedCallback
     * @param orangeChangeFaiedCallback orangeChangeFaiedCallback
     */
    public void setmOrangeChangeFaiedCallback(OrangeChangeFaiedCallback orangeChangeFaiedCallback) {
        this.mOrangeChangeFaiedCallback = orangeChangeFaiedCallback;
    }

    /**
     * checkOrangeConfig
     */
    public void checkOrangeConfig() {
        // Does nothing when no callback has been set.
        if (mOrangeChangeFaiedCallback != null) {
            mOrangeChangeFaiedCallback.onOrangeConfigChange();
        }
    }

    public class CheckConfigChangeTask implements Runnable {

        @Override
        public void run() {
            Log.d(TAG, "checkConfigIsChanged runing!");
            // The store is read on every run, so ids registered since the last run are included.
            String configBrief = ConfigDataBriefStore.instance().getConfigBriefJsonString();
            checkConfigIsChanged(configBrief);
        }

    }

    private class IntervalChangedListener implements ConfigChangeListener {

        @Override
        public void onConfigChange(ConfigData config) {
            String data = config.getData();
            int interval = 0;
            try {
                // Non-numeric or null data leaves interval at 0, which fails the range check, so
                // the period stays the same. For example, "60000" lies inside (100, 86400000) and
                // is applied, while "100" is rejected because the bounds are exclusive.
                interval = Integer.parseInt(data);
            } catch (Exception e) {
            }

            //大于100ms，小于24h
            if (interval > MIN_INTERVAL
                    && interval < MAX_INTERVAL) {
                // setInterval is called only when the value actually differs from the current one.
                if (interval != TimeLooper.instance().getInterval()) {
                    TimeLooper.instance().setInterval(interval);
                }
            }

        }

    }
}
