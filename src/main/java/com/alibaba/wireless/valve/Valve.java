/*
 * Keeps a static registry of locally implemented experiment groups and resolves one of them
 * through a synchronous EVO A/B activation. `init` starts EVO once and collects app and device
 * attributes into `sCommonAttribute`. The `put` overloads file groups into one inner map per
 * experiment key, built from component and module. `get` merges the common attributes, the current
 * network and the caller's arguments, activates the experiment, and tries four lookups in turn:
 * the bucket id, a `ParamGroup` under the experiment key, an id derived from the `GroupHashMap`
 * group key, and finally the "backup" entry. Groups must be put before `get`, which returns null
 * for an unregistered experiment; both static maps are plain unsynchronized HashMaps.
 */
package com.alibaba.wireless.valve;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.evo.EVO;
import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.ut.abtest.internal.bucketing.DefaultVariationSet;
import com.alibaba.ut.abtest.internal.util.ABUtils;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.valve.group.GroupHashMap;
import com.alibaba.wireless.valve.util.Log;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件外部接口
 */

public class Valve {

    /**
     * The outer key is the experiment key from `ABUtils.generateExperimentKey(component, module)`.
     * Each inner map holds group ids, "backup", or for a `ParamGroup` the experiment key itself.
     */
    private final static Map<String, Map<String, IGroup>> sGroupMap = new HashMap<>();
    /**
     * Filled only inside `init`, then copied as the base layer of every `get` call's activation
     * arguments.
     */
    private final static Map<String, Object> sCommonAttribute = new HashMap<>();
    /**
     * Set only by the `init` that actually runs; `get` uses it to decide whether to show a toast
     * when nothing matches.
     */
    private static boolean sIsDebugEnable = false;

    /**
     * 初始化，debug 开关取自 Global.isDebug()
     *
     * @param isReportDebug 为 true 时同步初始化，否则异步初始化
     */
    public static void init(boolean isReportDebug) {
        // Delegates with the application context, `Global.isDebug()`, the Product environment and
        // no extra attributes.
        init(AppUtil.getApplication(), Global.isDebug(), UTABEnvironment.Product, null, isReportDebug);
    }

    /**
     * 在实验任务前初始化 EVO
     *
     * @param context 上下文
     */
    public static void initBeforeExperimentTask(Context context) {
        EVO.initBeforeExperimentTask(context);
    }

    /**
     * 初始化，同步方法
     *
     * @param context           上下文
     * @param isDebug           debug环境
     * @param utabEnvironment   ut环境
     * @param commonAttributes  统一的关联属性
     */
    @Deprecated
    public static void init(Context context, boolean isDebug, UTABEnvironment utabEnvironment, Map<String, Object> commonAttributes) {
        init(context, isDebug, utabEnvironment, commonAttributes, true);
    }

    /**
     * 初始化，未初始化时才执行
     *
     * @param context           上下文
     * @param isDebug           debug环境
     * @param utabEnvironment   ut环境
     * @param commonAttributes  统一的关联属性
     * @param isReportDebug   为 true 时同步初始化，否则异步初始化
     */
    public static void init(Context context, boolean isDebug, UTABEnvironment utabEnvironment, Map<String, Object> commonAttributes, boolean isReportDebug) {
        // EVO's own state is the guard, so every later call does nothing: a different debug flag,
        // environment or attribute map passed afterwards is ignored.
        if (!isInitialized()) {
            sIsDebugEnable = isDebug;
            if (isReportDebug) {
                // Both branches build the same Pull-method configuration and differ only in sync
                // versus async EVO initialization.
                EVO.initializeSync(context, UTABTest.newConfigurationBuilder()
                        .setDebugEnable(isDebug)
                        .setEnvironment(utabEnvironment)
                        .setMethod(UTABMethod.Pull)
                        .create());
            } else {
                EVO.initializeAsync(context, UTABTest.newConfigurationBuilder()
                        .setDebugEnable(isDebug)
                        .setEnvironment(utabEnvironment)
                        .setMethod(UTABMethod.Pull)
                        .create());
            }

            // All attribute puts come after `getPackageInfo`. If it throws
            // `NameNotFoundException`, neither the built-in attributes nor the caller's
            // `commonAttributes` are stored, yet EVO has already been initialized.
            try {
                Context applicationContext = context.getApplicationContext();
                PackageManager manager = applicationContext.getPackageManager();
                PackageInfo info = manager.getPackageInfo(applicationContext.getPackageName(), 0);

                // `osVersion` is stored as an Integer, while `deviceLevel` below is converted to a
                // String.
                sCommonAttribute.put("osVersion", Build.VERSION.SDK_INT);
                sCommonAttribute.put("appVersion", info.versionName);
                sCommonAttribute.put("brand", Build.BRAND);
                sCommonAttribute.put("device", Build.DEVICE);
                sCommonAttribute.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
                sCommonAttribute.put("utdid", UTDevice.getUtdid(context));

                if(commonAttributes != null) {
                    // Put last, so caller attributes override built-in keys of the same name, such
                    // as "brand".
                    sCommonAttribute.putAll(commonAttributes);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isInitialized() {
        return EVO.isInitialized();
    }

    /**
     * 新增一个专项实验的一个组的一个桶
     *
     * @param group 桶实验
     */
    @Deprecated
    public static void put(IGroupD group) {
        // Reads component, module and group id from the group itself. The four-argument `put` then
        // stores it in a plain HashMap, so the group-key lookup in `get` never applies to it.
        put(group, group.getComponent(), group.getModule(), group.getGroupId());
    }

    /**
     * 新增一个专项实验参数组的一个桶
     *
     * @param group 参数组桶实验
     */
    public static void put(ParamGroup group) {
        // Always replaces the whole inner map for this experiment key, discarding groups
        // registered earlier. The group is stored under the experiment key itself, which is where
        // `get`'s `ParamGroup` branch looks.
        String experimentKey = ABUtils.generateExperimentKey(group.mComponent, group.mModule);
        // Built without a group key, so `getGroupKey()` returns null for this map, even after
        // `AbstractGroupV2` groups are later added to it.
        Map<String, IGroup> map = new GroupHashMap();
        map.put(experimentKey, group);
        sGroupMap.put(experimentKey, map);
    }

    /**
     * 新增一个专项实验的一个组的一个桶
     *
     * @param group 桶实验
     */
    public static void put(AbstractGroupV2 group) {
        String experimentKey = ABUtils.generateExperimentKey(group.mComponent, group.mModule);
        Map<String, IGroup> map;
        // The first registration for an experiment creates the map with its `mGroupKey`. Later
        // groups reuse that map, and their own `mGroupKey` is never recorded.
        if(!sGroupMap.containsKey(experimentKey) || sGroupMap.get(experimentKey) == null) {
            map = new GroupHashMap(group.mGroupKey);
            sGroupMap.put(experimentKey, map);
        } else {
            map = sGroupMap.get(experimentKey);
        }

        if(map != null) {
            String groupId = group.getGroupId();
            // A second group with the same id replaces the first; the replacement is only logged
            // as code 7100.
            if(map.containsKey(groupId)) {
                Log.i(Log.INFO_CODE_EXPERIMENT_GROUP_BE_COVERED, Log.MSG_EXPERIMENT_GROUP_BE_COVERED,
                        group.mComponent, group.mModule, groupId, null);
            }
            map.put(groupId, group);
            // A backup group is stored both under its own id and under "backup", so `get` can
            // return it as a bucket match or as the fallback. A later backup group replaces an
            // earlier one.
            if(group.isBackup()) {
                if(map.containsKey("backup")) {
                    Log.i(Log.INFO_CODE_EXPERIMENT_GROUP_BE_COVERED, Log.MSG_EXPERIMENT_GROUP_BE_COVERED,
                            group.mComponent, group.mModule, "backup", null);
                }
                map.put("backup", group);
            }
        }
    }

    /**
     * 新增一个专项实验的一个组的一个桶
     *
     * @param groupId    组id
     * @param component  组件名
     * @param module     组件模块名
     */
    @Deprecated
    public static void put(IGroup group, String component, String module, String groupId) {
        String experimentKey = ABUtils.generateExperimentKey(component, module);
        Map<String, IGroup> map;
        if(!sGroupMap.containsKey(experimentKey) || sGroupMap.get(experimentKey) == null) {
            // A plain HashMap rather than a `GroupHashMap`, so no group-key-derived lookup is
            // possible for experiments created here.
            map = new HashMap<>();
            sGroupMap.put(experimentKey, map);
        } else {
            map = sGroupMap.get(experimentKey);
        }

        if(map != null) {
            if(map.containsKey(groupId)) {
                Log.i(Log.INFO_CODE_EXPERIMENT_GROUP_BE_COVERED, Log.MSG_EXPERIMENT_GROUP_BE_COVERED, component, module, groupId, null);
            }
            map.put(groupId, group);
        }
    }

    @Deprecated
    public static void put(String component, String module, String... groups) {}

    @Nullable
    public static <T extends IGroup> T get(boolean updateRemote, String component, String module) {
        // Passes no custom arguments and no page to the full `get`.
        return get(updateRemote, component, module, null, null);
    }

    @Nullable
    public static <T extends IGroup> T get(String component, String module) {
        return get(false, component, module, null, null);
    }

    @Deprecated
    @Nullable
    protected static <T extends IGroup> T get(String component, String module, Map<String, Object> args) {
        return get(false, component, module, args, null);
    }

    /**
     * 的到一个专项桶实验
     * @param updateRemote  是否先同步初始化
     * @param component     功能组件名
     * @param module        功能组件模块名
     * @param args          实验的自定义参数
     * @param page          统计关联的页面
     *
     * @return  专项桶实验
     */
    @Nullable
    protected static <T extends IGroup> T get(boolean updateRemote, String component, String module, Map<String, Object> args, Object page) {
        // A fresh copy, so per-call keys never leak into the shared attributes. Layering is common
        // attributes, then "network", then `args`. For example, a common "brand" of A and an args
        // "brand" of B sends B.
        Map<String, Object> experimentArgs = new HashMap<>(sCommonAttribute);
        experimentArgs.put("network", NetWorkUtils.getNetWork());

        if(args != null) {
            experimentArgs.putAll(args);
        }

        String experimentKey = ABUtils.generateExperimentKey(component, module);
        // For an unregistered experiment EVO is never activated; the method logs 7001 and returns
        // null.
        if(sGroupMap.containsKey(experimentKey) && sGroupMap.get(experimentKey) != null) {
            Map<String, IGroup> groupMap = sGroupMap.get(experimentKey);
            // Calls `init(true)`, which only runs while EVO is uninitialized, so once EVO is up
            // `updateRemote` changes nothing.
            if(updateRemote) {
                init(true);
            }
            VariationSet variationSet = EVO.activateSync(component, module, experimentArgs, page);
            // Any other result, including null, is logged as not hit (7000) and skips straight to
            // the backup lookup with that same variation set.
            if(!(variationSet instanceof DefaultVariationSet)) {
                Log.e(Log.ERROR_CODE_EXPERIMENT_NOT_HIT, Log.MSG_EXPERIMENT_NOT_HIT, component, module, null, page);
            } else {
                DefaultVariationSet defaultVariationSet = (DefaultVariationSet) variationSet;
                // The numeric bucket id becomes the lookup key; bucket 12345 matches a group
                // registered with group id "12345".
                String groupId = Long.toString(defaultVariationSet.getExperimentBucketId());
                // 获取对应的实验组
                if(groupMap.containsKey(groupId) && groupMap.get(groupId) != null) {
                    IGroup iGroup = groupMap.get(groupId);
                    if(iGroup != null) {
                        iGroup.setVariation(variationSet);
                        Log.i(Log.INFO_CODE_EXPERIMENT_GROUP_HIT, Log.MSG_EXPERIMENT_GROUP_HIT, component, module, groupId, page);
                        return (T) iGroup;
                    }
                }

                // Only a `ParamGroup` stored under the experiment key qualifies, so one activation
                // result can serve a parameter-only experiment.
                if(groupMap.containsKey(experimentKey) && groupMap.get(experimentKey) instanceof ParamGroup) {
                    IGroup iGroup = groupMap.get(experimentKey);
                    if(iGroup != null) {
                        iGroup.setVariation(variationSet);
                        Log.i(Log.INFO_CODE_EXPERIMENT_GROUP_HIT, Log.MSG_EXPERIMENT_GROUP_HIT, component, module, groupId, page);
                        return (T) iGroup;
                    }
                }

                if(groupMap instanceof GroupHashMap) {
                    GroupHashMap groupHashMap = (GroupHashMap) groupMap;
                    String groupKey = groupHashMap.getGroupKey();
                    // The id has the form module_component_groupKey_value, for example "m_c_k_v".
                    // A missing variation for the key leaves the value empty, giving "m_c_k_".
                    groupId = module + "_" + component + "_" + groupKey + "_" + (variationSet.getVariation(groupKey) != null ? variationSet.getVariation(groupKey).getValueAsString("") : "");
                    IGroup iGroup = groupHashMap.get(groupId);
                    if(iGroup != null) {
                        iGroup.setVariation(variationSet);
                        Log.i(Log.INFO_CODE_EXPERIMENT_GROUP_HIT, Log.MSG_EXPERIMENT_GROUP_HIT, component, module, groupId, page);
                        return (T) iGroup;
                    }
                }
                // Logged with the last id tried, which is the derived id when the map is a
                // `GroupHashMap`; control then falls through to the backup lookup.
                Log.e(Log.ERROR_CODE_EXPERIMENT_GROUP_NOT_FOUND, Log.MSG_EXPERIMENT_GROUP_NOT_FOUND, component, module, groupId, page);
            }

            // 获取默认的实验组
            if(groupMap.containsKey("backup") && groupMap.get("backup") != null) {
                IGroup iGroup = groupMap.get("backup");
                iGroup.setVariation(variationSet);
                Log.i(Log.INFO_CODE_BACKUP_GROUP_HIT, Log.MSG_BACKUP_GROUP_HIT, component, module, "backup", page);
                return (T) iGroup;
            }
            Log.e(Log.ERROR_CODE_BACKUP_GROUP_NOT_FOUND, Log.MSG_BACKUP_GROUP_NOT_FOUND, component, module, null, page);
            // The toast is shown only when `init` ran with debug enabled.
            if(sIsDebugEnable) {
                ToastUtil.showToast("本地无命中实验组:" + Log.getId(component, module, null));
            }
            return null;
        } else {
            Log.e(Log.ERROR_CODE_EXPERIMENT_GROUPS_NOT_FOUND, Log.MSG_EXPERIMENT_GROUPS_NOT_FOUND, component, module, null, page);
            if(sIsDebugEnable) {
                ToastUtil.showToast("本地无该实验:" + Log.getId(component, module, null));
            }
            return null;
        }
    }
}
