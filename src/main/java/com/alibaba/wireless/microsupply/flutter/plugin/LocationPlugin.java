/*
 * Answers getLocationInfo with the user's current city, asking for coarse location permission
 * first. locateBeforePermission builds a permission dialog on the top activity, and on grant it
 * calls locate, which runs a single AMap location and reports the city with a trailing 市 trimmed.
 * A denial opens a settings prompt instead. A failed location fix still reports success, with an
 * empty city.
 */
package com.alibaba.wireless.microsupply.flutter.plugin;

import android.Manifest;
import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmManager;

public class LocationPlugin implements IPlugin {

    public static final String NAME = "Location";

    /**
     * Explanation shown in the permission dialog. The denial path reuses it with a go-to-settings
     * suffix.
     */
    private String LOCATE_DESC = "为帮助根据您的位置推荐您附近供应商/商品，您需要授权我们使用您的位置权限，拒绝后阿里巴巴将无法为您提供该项服务。";

    public LocationPlugin() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onDestroy() {
    }

    @Action(action = "getLocationInfo")
    public void getLocationInfo(@CallbackParam IPluginCallback callback) {
        locateBeforePermission(callback);
    }

    private void locateBeforePermission(@CallbackParam IPluginCallback callbackParam) {
        // Both the dialog and the locate call need the top activity, so without one the request is
        // dropped and the callback is never invoked.
        if (ApmManager.getTopActivity() == null) {
            return;
        }
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                .setDescStr(LOCATE_DESC)
                .setDescStr2("请点击允许。")
                .setButtonColor(Color.parseColor("#FF6600"))
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        locate(callbackParam);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        // On denial the user is pointed to the settings screen, and the plugin
                        // callback is left unanswered.
                        PermissionHelper.requestPermissionViaSettingScreen(ApmManager.getTopActivity(),
                                LOCATE_DESC + "请前往设置。", true);
                    }
                })
                .setDialogMode(ApmManager.getTopActivity())
                .execute();
    }

    private void locate(@CallbackParam IPluginCallback callbackParam) {
        LocateManager.getInstance(ApmManager.getTopActivity()).startLocateByAMapOnce(new LocateListener() {
            @Override
            public void onLocateSuccess(LocateInfo locateInfo) {
                // The city is read and the result built inside a Runnable posted to Handler_, not
                // directly in the listener.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        String cityName = locateInfo.getCity();
                        // If the city name contains 市 anywhere, its last character is dropped, so
                        // 杭州市 becomes 杭州. Names without it pass through unchanged.
                        if (cityName.contains("市")) {
                            cityName = cityName.substring(0, cityName.length() - 1);
                        }
                        JSONObject object = new JSONObject();
                        object.put("city", cityName);
                        PluginCallBackUtil.callSuccess(callbackParam, object);
                    }
                });
            }

            @Override
            public void onLocateFail(String errorInfo) {
                // Failure is reported as success with an empty city, so callers must treat an
                // empty string as no location.
                JSONObject object = new JSONObject();
                object.put("city", "");
                PluginCallBackUtil.callSuccess(callbackParam, object);
            }
        });
    }
}
