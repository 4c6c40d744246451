/*
 * Builds the ordered list of long-press menu plugin names for one chat message. A JSON array of
 * names is read from the config center, first under a key built from the biz type, then under a
 * category key (imba, group, single or common) whose fallback comes from the static defaults. When
 * global config sampling is on, template and template-instance menu data are fetched through
 * ConfigMgr and merged, with instance values winning. The callback path then removes entries such
 * as forward, copy, revoke and time from the list in place before passing it to the caller.
 */
package com.taobao.message.chat.component.messageflow.menuitem;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.message.MessageExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.config.OrangeConfigCacheUtil;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr;
import com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageMenuMapping {
    
    /**
     * Shared static map from config key to a JSON array string, used as the fallback when the
     * config center has no value; configDefault writes here, so an override changes every later
     * lookup in the process.
     */
    private static HashMap<String, String> mDefaultConfigs = new HashMap<String, String>();
    /**
     * Nine-entry default array shared by the common, group and single keys.
     */
    private static final String DEFAULT_VALUE = "[\"component.message.menuitem.textcopy\","
        + "\"component.message.menuitem.revoke\","
        + "\"component.message.menuitem.forward\","
        + "\"component.message.menuitem.textquote\","
        + "\"component.message.menuitem.delete\","
        + "\"component.message.menuitem.audioturntext\","
        + "\"component.message.menuitem.addexpression\","
        + "\"component.message.menuitem.time\","
        + "\"component.message.menuitem.report\"]";

    /**
     * The callback lookup never selects this key; it is reached only when a caller passes
     * CODE_CHAT_INTERACTIVE to the single-argument overload.
     */
    private static final String DEFAULT_INTERACTIVE_VALUE = "[\"component.message.menuitem.saveimage\","
            + "\"component.message.menuitem.savevideo\","
            + "\"component.message.menuitem.scan\","
            + "\"component.message.menuitem.jump\"]";

    /**
     * Imba conversations default to a delete-only menu.
     */
    private static final String DEFAULT_IMBA_VALUE = "[\"component.message.menuitem.delete\"]";
    
    private static final String TAG = "MessageMenuMapping";
    /**
     * The same string ofInputConfigKey would build for biz type "-1".
     */
    public static final String CODE_CHAT_COMMON = "mpm_chat_menu_-1";
    public static final String CODE_CHAT_GROUP_COMMON = "mpm_chat_menu_group";
    public static final String CODE_CHAT_SINGLE = "mpm_chat_menu_single";
    public static final String CODE_CHAT_IMBA = "mpm_chat_menu_imba";
    public static final String CODE_CHAT_INTERACTIVE = "mpm_chat_menu_interactive";
    
    /**
     * Adds or replaces only the fallback value; a value present in the config center still takes
     * precedence over it.
     */
    public static void configDefault(String key , String value){
        mDefaultConfigs.put(key, value);
    }
    
    static {
        // Seeds the five built-in keys when the class loads, before any configDefault call can
        // override them.
        mDefaultConfigs.put(CODE_CHAT_COMMON, DEFAULT_VALUE);
        mDefaultConfigs.put(CODE_CHAT_GROUP_COMMON, DEFAULT_VALUE);
        mDefaultConfigs.put(CODE_CHAT_SINGLE, DEFAULT_VALUE);
        mDefaultConfigs.put(CODE_CHAT_IMBA, DEFAULT_IMBA_VALUE);
        mDefaultConfigs.put(CODE_CHAT_INTERACTIVE, DEFAULT_INTERACTIVE_VALUE);
    }
    
    /**
     * Sampling switch for the template menu data; when it returns false, getMenuData completes
     * without data, so forward is never removed by the compatibility rules.
     */
    public static boolean useGlobalConfig(){
        return ConfigurableInfoManager.getInstance().isSamplingRate("mpm_data_switch", "useGlobalConfig", 10000L);
    }

    public static MessageMenuMapping getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static MessageMenuMapping instance = new MessageMenuMapping();
    }

    /**
     * Resolves the plugin list synchronously, then delivers it through callback only after
     * getMenuData finishes. The list may be null if every parse fails, and it is passed on as
     * null.
     */
    public void getMenuPluginNameList(String subBizType, final String msgCode, final Message message, final DataCallback<List<String>> callback) {
        // dataSourceType is tested before entityType below, so an imba group conversation gets the
        // imba list, not the group list.
        ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(subBizType);
        List<String> configArray = null;

        //获取chat_menu_bizType 的配置
        String configValue = ConfigCenterManager.getConfig("mpm_configcenter_switch", ofInputConfigKey(subBizType,null), "");
        // An empty string is the lookup default, so empty means there is no biz-type-level config
        // and parsing is skipped.
        if (!TextUtils.isEmpty(configValue)) {
            try {
                configArray = JSON.parseArray(configValue, String.class);
            } catch (Exception e) {
                MessageLog.e(TAG, e.toString());
            }
        }

        //如果没有bizType级别的配置， 则进行通用类型配置的获取
        if (configArray == null) {
            if ("imba".equals(types.dataSourceType)) {
                String configValueTemp = ConfigCenterManager.getConfig("mpm_configcenter_switch", CODE_CHAT_IMBA, mDefaultConfigs.get(CODE_CHAT_IMBA));
                try {
                    configArray = JSON.parseArray(configValueTemp, String.class);
                } catch (Exception e) {
                    MessageLog.e(TAG, e.toString());
                }
            } else if ("G".equals(types.entityType)) {
                String configValueTemp = ConfigCenterManager.getConfig("mpm_configcenter_switch", CODE_CHAT_GROUP_COMMON, mDefaultConfigs.get(CODE_CHAT_GROUP_COMMON));
                try {
                    configArray = JSON.parseArray(configValueTemp, String.class);
                } catch (Exception e) {
                    MessageLog.e(TAG, e.toString());
                }
            } else if ("U".equals(types.entityType)) {
                String configValueTemp = ConfigCenterManager.getConfig("mpm_configcenter_switch", CODE_CHAT_SINGLE, mDefaultConfigs.get(CODE_CHAT_SINGLE));
                try {
                    configArray = JSON.parseArray(configValueTemp, String.class);
                } catch (Exception e) {
                    MessageLog.e(TAG, e.toString());
                }
            } else {
                String configValueTemp = ConfigCenterManager.getConfig("mpm_configcenter_switch", CODE_CHAT_COMMON, mDefaultConfigs.get(CODE_CHAT_COMMON));
                try {
                    configArray = JSON.parseArray(configValueTemp, String.class);
                } catch (Exception e) {
                    MessageLog.e(TAG, e.toString());
                }
            }
        }

        // This is the exact list object that the removals below change in place and that is handed
        // to the caller.
        final  List<String> finalList = configArray;
        String instanceCode = null;
        // The template instance id is read from the message ext and stays null when ext is
        // missing.
        if (message.getExt() != null) {
            instanceCode = (String) message.getExt().get("oriTemplateId");
        }
        // onData only stores the map; all filtering happens in onComplete or onError. When
        // sampling is off, getMenuData calls onComplete alone, so menuData stays null and the
        // no-data branch runs.
        getMenuData(instanceCode, msgCode, new DataCallback<Map<String, MenuItemConfig>>() {
            Map<String, MenuItemConfig> menuData = null;
            @Override
            public void onData(Map<String, MenuItemConfig> menuData) {
                this.menuData = menuData;
            }

            @Override
            public void onComplete() {
                // With menu data, the compatibility rules may drop forward, and the enable flags
                // are applied afterwards.
                if (menuData != null) {
                    compatOldProcess(finalList, true);
                    process(finalList, menuData);
                } else {
                    compatOldProcess(finalList, false);
                }
                if (callback != null) {
                    callback.onData(finalList);
                    callback.onComplete();
                }
            }

            // On failure the caller still receives the list, with forward kept, followed by
            // onError instead of onComplete.
            @Override
            public void onError(String errorCode, String errorMessage, Object extra) {
                compatOldProcess(finalList, false);
                if (callback != null) {
                    callback.onData(finalList);
                    callback.onError(errorCode, errorMessage, extra);
                }
            }

            // Only the "forward" entry is honoured; every other key is skipped. Example:
            // {"forward":{"enable":false}} removes "component.message.menuitem.forward", while
            // enable true leaves the list unchanged and never adds an item back.
            private void process(List<String> finalList, Map<String, MenuItemConfig> menuData) {
                if (menuData != null && finalList != null) {
                    for (Map.Entry<String, MenuItemConfig> entry : menuData.entrySet()) {
                        if (!"forward".equals(entry.getKey())) {
                            continue;
                        }
                        String key = "component.message.menuitem." + entry.getKey();
                        MenuItemConfig itemConfig = entry.getValue();
                        if (itemConfig != null) {
                            if (!itemConfig.enable) {
                                finalList.remove(key);
                            }
                        }
                    }
                }
            }

            // forward is only removed here when menu data was delivered
            private void compatOldProcess(List<String> finalList, boolean hasMenuData) {
                // A null list means parsing failed, so there is nothing to filter.
                if (finalList == null) {
                    return;
                }
                // For im_bc sources forward survives only for message types 101, 102, 103 and 105;
                // for other sources it is dropped only for the listed types or group broadcast
                // messages.
                if ("im_bc".equals(types.dataSourceType)) {
                    if (message.getMsgType() != 101 && message.getMsgType() != 103 && message.getMsgType() != 102 && message.getMsgType() != 105) {
                        if (hasMenuData) {
                            finalList.remove("component.message.menuitem.forward");
                        }
                    }
                } else {
                    if (message.getMsgType() == 137 || message.getMsgType() == 104
                            || message.getMsgType() == 110 || message.getMsgType() == 56001 || message.getMsgType() == 55001 || MessageExtUtil.isGroupBroadCastMsg(message)) {
                        if (hasMenuData) {
                            finalList.remove("component.message.menuitem.forward");
                        }
                    }
                }
                // Messages with code "114001" lose copy, revoke and time regardless of menu data;
                // forward still follows the menu-data rule.
                if (TextUtils.equals("114001", msgCode)) {
                    finalList.remove("component.message.menuitem.textcopy");
                    finalList.remove("component.message.menuitem.revoke");
                    if (hasMenuData) {
                        finalList.remove("component.message.menuitem.forward");
                    }
                    finalList.remove("component.message.menuitem.time");
                }
                // Also consults the forward_config mapping, so a type mapped to 0 loses forward
                // when menu data exists.
                if (!forwardConfigEnable(message.getMsgType())) {
                    if (hasMenuData) {
                        finalList.remove("component.message.menuitem.forward");
                    }
                }
            }
        });
    }


    /**
     * Plain lookup with no biz-type or category fallback; returns null when the value is empty or
     * does not parse as a string array.
     */
    public List<String> getMenuPluginNameList(String configKey) {
        String configValue = ConfigCenterManager.getConfig("mpm_configcenter_switch", configKey, mDefaultConfigs.get(configKey));
        List<String> configArray = null;
        if (!TextUtils.isEmpty(configValue)) {
            try {
                configArray = JSON.parseArray(configValue, String.class);
            } catch (Exception e) {
                MessageLog.e(TAG, e.toString());
            }
        }
        return configArray;
    }

    /**
     * Emits a map from menu key to config, or completes without data when sampling is off, or
     * reports errors with code "-1".
     */
    private void getMenuData(final String instanceCode, final String code, final DataCallback<Map<String, MenuItemConfig>> callback) {
        if (!useGlobalConfig()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // Instance data is read only from the local store, while template data may go remote when
        // the local copy is invalid. Because each getData source emits exactly one object, zip
        // always yields one merged result.
        Observable<JSONObject> observable = Observable.zip(getData("templateInstance", instanceCode, FetchStrategy.FORCE_LOCAL), getData("template", code, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL),
                new BiFunction<JSONObject, JSONObject, JSONObject>() {
                    @Override
                    public JSONObject apply(JSONObject jsonObject, JSONObject jsonObject2) throws Exception {
                        // Template entries are copied first, then instance entries overwrite on
                        // the same key. Example: template forward enable true and instance forward
                        // enable false give false.
                        JSONObject result = new JSONObject();
                        if (jsonObject2.containsKey("menuData")) {
                            JSONObject templateData = jsonObject2.getJSONObject("menuData");
                            if (templateData != null) {
                                result.putAll(templateData);
                            }
                        }

                        if (jsonObject.containsKey("menuData")) {
                            JSONObject instanceData = jsonObject.getJSONObject("menuData");
                            if (instanceData != null) {
                                result.putAll(instanceData);
                            }
                        }

                        return result;
                    }
                });
        // No scheduler is applied, so these consumers run on whichever thread the config lookups
        // call back on.
        observable.subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject data) throws Exception {
                Map<String, MenuItemConfig> dataMap = new HashMap<String, MenuItemConfig>();
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    try {
                        // An entry that cannot be converted is logged and left out, and the
                        // remaining keys are still delivered.
                        MenuItemConfig clazz = data.getObject(key, MenuItemConfig.class);
                        dataMap.put(key, clazz);
                    } catch (Throwable e) {
                        MessageLog.e(TAG, e.toString());
                    }
                }
                if (callback != null) {
                    callback.onData(dataMap);
                    callback.onComplete();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null) {
                    callback.onError("-1", throwable.toString(), throwable);
                }
            }
        });
    }

    /**
     * Wraps one asynchronous config lookup as a single-item Observable. Missing, null or
     * unparseable data emits nothing, and first then substitutes an empty JSONObject. Lookup
     * errors are logged and turned into completion, so this source never signals onError for them.
     */
    private Observable<JSONObject> getData(final String businessCode, final String instanceCode, final FetchStrategy fetchStrategy) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) throws Exception {
                ConfigMgr.getGlobalConfigMgr().getConfigBiz().getConfigs(businessCode, Collections.singletonList(instanceCode), fetchStrategy, null, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<Map<String, BizConfigInfo>>() {
                    @Override
                    public void onData(Map<String, BizConfigInfo> data) {
                        if (data != null) {
                            BizConfigInfo configInfo = data.get(instanceCode);

                            JSONObject object = null;
                            if (configInfo != null && configInfo.getData() != null) {
                                try {
                                    // A parse failure is swallowed and treated like missing data.
                                    object = JSON.parseObject(configInfo.getData());
                                } catch (Throwable ignore) { }
                            }
                            if (object != null) {
                                emitter.onNext(object);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Object extra) {
                        MessageLog.e(TAG, errorCode + "|" + errorMessage);
                        emitter.onComplete();
                    }
                });
            }
        }).first(new JSONObject()).toObservable();
    }

    @Keep
    public static class MenuItemConfig {
        /**
         * A menu entry whose JSON lacks "enable" deserializes as false and therefore disables
         * forward.
         */
        public boolean enable;
    }

    /**
     * Config key for the per-message-type forward switch; a value of 0 disables forward for that
     * type.
     */
    private static final String MAPPING_KEY = "forward_config";
    private static final String MAPPING_DEFAULT = "{\n" +
            "    \"106001\": 0,\n" +
            "    \"106002\": 0,\n" +
            "    \"110001\": 0,\n" +
            "    \"109002\": 0,\n" +
            "    \"107001\": 0,\n" +
            "    \"106003\": 0,\n" +
            "    \"99001\": 0,\n" +
            "    \"503\": 0,\n" +
            "    \"129\": 0,\n" +
            "    \"98001\": 0\n" +
            "}";
    /**
     * Returns false only when the mapping holds 0 for the type. Example: 129 maps to 0 in the
     * default, so it gives false; a type that is absent gives null, so it gives true; any non-zero
     * value gives true.
     */
    private boolean forwardConfigEnable(int mType) {
        JSONObject mappings = OrangeConfigCacheUtil.getCachedJSONConfig(MAPPING_KEY, MAPPING_DEFAULT);
        Integer v = mappings.getInteger(String.valueOf(mType));
        return v == null || v != 0;
    }

    /**
     * Called here with a null sub type, so biz type "11001" yields "mpm_chat_menu_11001"; a
     * non-empty sub type adds "_" and the sub type to the key.
     */
    private static String ofInputConfigKey(String bizType,String bizSubType){
        String rst = "mpm_chat_menu_"+bizType;
        if(!TextUtils.isEmpty(bizSubType)){
            rst += "_" + bizSubType;
        }
        return rst;
    }
}
