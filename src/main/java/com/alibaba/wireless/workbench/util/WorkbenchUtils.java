/*
 * Decides which workbench entries and URLs to hide or block on the current device, using a switch
 * list read from the Spacex config group. The first call to checkWorkbenchCommonEntry or
 * checkWorkbenchUrl builds workbenchSwitchMap from the stored config. It keeps only switches whose
 * version range contains the app version and whose model filter names Build.MODEL. It also
 * registers a listener that merges later config changes into the same map. Entries mapped to "0"
 * are dropped from lists, and URLs mapped to "1" are refused with a toast.
 */
package com.alibaba.wireless.workbench.util;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;
import com.alibaba.wireless.workbench.component.spacex.param.WorkbenchSwitchParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WorkbenchUtils {
    public static final String TAG = "IWorkbench";

    public static final String QRCODE_SOURCE_NAME = "workbench_qrcode_source_name";
    public static final String QRCODE_SOURCE_MEMBER_ID = "workbench_qrcode_source_member_id";
    public static final String QRCODE_SOURCE_HEAD_ICON = "workbench_qrcode_source_head_icon";


    /**
     * Created by the first getInstance call; workbenchSwitchMap lives on it, so the switch map is
     * built once per instance.
     */
    private static WorkbenchUtils mInstance;

    public static WorkbenchUtils getInstance() {
        if (mInstance == null) {
            mInstance = new WorkbenchUtils();
        }
        return mInstance;
    }

    /**
     * mock
     */
    public static final boolean IS_MOCK = false;

    /**
     * Maps a switch's value (an entry key or a URL) to its type string. It is null until first
     * needed; afterwards entries are only added or overwritten, never removed.
     */
    private HashMap<String, String> workbenchSwitchMap;//首页需要过滤的图标
    /**
     * Builds a new list that drops each entry whose key maps to exactly "0" and keeps keys that
     * are absent or mapped to anything else. With the map {a:"0", b:"1"} and keys a, b, c, the
     * result holds b and c. A null input is returned as null.
     */
    public List<WorkbenchCommonSpacexContentPOJO> checkWorkbenchCommonEntry(List<WorkbenchCommonSpacexContentPOJO> pojos) {
        List<WorkbenchCommonSpacexContentPOJO> _pojos = null;
        if (pojos != null) {
            if (workbenchSwitchMap == null) {
                initWorkbenchSwitchMap();
            }
            _pojos = new ArrayList<WorkbenchCommonSpacexContentPOJO>();
            for (WorkbenchCommonSpacexContentPOJO pojo : pojos) {
                if (!workbenchSwitchMap.containsKey(pojo.key)
                        || (workbenchSwitchMap.containsKey(pojo.key) && !"0".equals(workbenchSwitchMap.get(pojo.key)))) {
                    _pojos.add(pojo);
                }
            }
        }
        // _pojos is null only when the input list was null.
        return _pojos != null ? _pojos : pojos;
    }

    /**
     * Returns false, after a toast, only when the whole url string is a map key with type "1". An
     * empty or null url returns true without building the map.
     */
    public boolean checkWorkbenchUrl(String url) {
        boolean ret = true;
        if (!TextUtils.isEmpty(url)) {
            if (workbenchSwitchMap == null) {
                initWorkbenchSwitchMap();
            }
            if (workbenchSwitchMap.containsKey(url) && "1".equals(workbenchSwitchMap.get(url))) {
                ret = false;
            }
        }

        if (!ret) {
            // The toast tells the user their phone model is not supported yet.
            ToastUtil.showToast("亲,您的机型暂不支持");
        }
        return ret;
    }

    /**
     * The body runs once, because the map is assigned first. A switch applies when checkVers
     * accepts the app version against its miniVers..maxVers range and its comma-separated filter
     * contains the exact model string.
     */
    private void initWorkbenchSwitchMap() {
        if (workbenchSwitchMap == null) {
            workbenchSwitchMap = new HashMap<String, String>();
            JSONObject data = (JSONObject) SpacexServiceSupport.instance().getData(BIZ_GROUP, DATA_KEY);
            if (data != null) {
                if (data.containsKey(SUB_DATA_KEY)) {
                    // The sub-value is turned back into JSON text and parsed as a list of
                    // WorkbenchSwitchParam.
                    List<WorkbenchSwitchParam> params = JSONObject.parseArray(data.get(SUB_DATA_KEY).toString(), WorkbenchSwitchParam.class);
                    if (params != null && params.size() > 0) {
                        String versionName = AppUtil.getVersionName();
                        String model = Build.MODEL;
                        for (WorkbenchSwitchParam param : params) {
                            if (checkVers(versionName, param.maxVers, param.miniVers)) {
                                if (!TextUtils.isEmpty(param.filter)) {
                                    // Items are not trimmed, so in a filter such as "A, B" the
                                    // second item is " B", with a leading space, and is compared
                                    // to the model as written.
                                    List<String> filters = Arrays.asList(param.filter.split(","));
                                    if (filters.contains(model)) {
                                        // The initial load and the change listener below both key
                                        // the map by param.value.
                                        workbenchSwitchMap.put(param.value, param.type);
                                    }
                                }
                            }
                        }
                    }

                }

            }

            // Each config change repeats the version and model filtering and puts matches into the
            // existing map. Switches missing from the new data keep their earlier type.
            SpacexServiceSupport.instance().registBizGroupListener(BIZ_GROUP, DATA_KEY, new SpacexBizGroupListener() {
                @Override
                public void onDataChange(JSON json) {
                    if (json != null && workbenchSwitchMap != null) {
                        JSONObject data = (JSONObject) json;
                        if (data != null) {
                            if (data.containsKey(SUB_DATA_KEY)) {
                                List<WorkbenchSwitchParam> params = JSONObject.parseArray(data.get(SUB_DATA_KEY).toString(), WorkbenchSwitchParam.class);
                                if (params != null && params.size() > 0) {
                                    String versionName = AppUtil.getVersionName();
                                    String model = Build.MODEL;
                                    for (WorkbenchSwitchParam param : params) {
                                        if (checkVers(versionName, param.maxVers, param.miniVers)) {
                                            if (!TextUtils.isEmpty(param.filter)) {
                                                List<String> filters = Arrays.asList(param.filter.split(","));
                                                if (filters.contains(model)) {
                                                    workbenchSwitchMap.put(param.value, param.type);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * Returns true when any of the three strings is empty, meaning no range limit. Otherwise it
     * returns true only if miniVer <= ver <= maxVer, both ends inclusive. For ver "9.5.0", miniVer
     * "9.0" and maxVer "9.5", compareVersion gives 1 and 0, so the result is true.
     */
    public boolean checkVers(String ver, String maxVer, String miniVer) {
        boolean ret = true;
        if (!TextUtils.isEmpty(ver) && !TextUtils.isEmpty(maxVer) && !TextUtils.isEmpty(miniVer)) {
            boolean isDebug = Global.isDebug();
            if (isDebug) {
                // debug builds let parse errors surface
                if (compareVersion(ver, miniVer) < 0 || compareVersion(ver, maxVer) > 0) {
                    return false;
                }
            } else {
                // In release builds, a segment that is not a number makes the switch fail the
                // range check instead of throwing.
                try {
                    if (compareVersion(ver, miniVer) < 0) {
                        return false;
                    }
                    if (compareVersion(ver, maxVer) > 0) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return ret;
    }


    /**
     * 比较两个版本大小,version1==version2返回0,version1>version2返回1,version1<version2返回-1
     */
    private static int compareVersion(String version1, String version2) {

        // Compares dot-separated segments as integers from the left, and the first differing pair
        // decides. If the shared prefix is equal, extra segments count only when above zero. So
        // "9.5.0" equals "9.5", and "9.10" is greater than "9.9". Integer.parseInt throws on a
        // segment such as "0-beta".
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;

        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;

        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }


    /**
     * biz group名称
     */
    private static final String BIZ_GROUP = "com.alibaba.mobile.common.configcenter.AndroidPluginList";
    /**
     * 用户数据key值
     */
    private static final String DATA_KEY = "android_plugins";
    /**
     * 用户数据子key值
     */
    private static final String SUB_DATA_KEY = "workbench_switch";


    /**
     * 判断未登录*/
    public boolean notLoggedIn() {
        // A user counts as logged in only when the app reports a login and a member id is stored.
        // If either check fails, this returns true.
        if (!AppUtils.hasLogin(AppUtil.getApplication()) || LoginStorage.getInstance().getMemberId() == null) {
            return true;
        } else {
            return false;
        }
    }
}
