/*
 * Static helpers for the share step of the cyb consign flow. shareToCaiyuanbao checks whether one
 * fixed package is installed. If it is, the method logs an evoke click and hands the link URI to
 * OutFlowManager. If not, it logs a download click and asks OutFlowManager to install or go to the
 * market for that package. Either way it then fires an async mtop scene-restore request with the
 * offer id, and the outcome is only recorded as a custom event.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.consign;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.flowgateway.outflow.OutFlowManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class CybShareUtils {
    public static final String CONSIGN_SCENE_YJPU = "yjpu"; //底bar铺货
    public static final String CONSIGN_SCENE_COMPONENT = "component"; //组件铺货入口

    /**
     * Maps each scene constant to the suffix of the click names: yjpu gives "..._fast" and
     * component gives "..._normal". Any other scene, or null, gets the text "null" appended,
     * because get returns null and is then concatenated.
     */
    private static final Map<String, String> CONSIGN_CLICK_NAME = new HashMap<>();

    static {
        CONSIGN_CLICK_NAME.put(CONSIGN_SCENE_YJPU, "fast");
        CONSIGN_CLICK_NAME.put(CONSIGN_SCENE_COMPONENT, "normal");
    }

    private static final String CYB_CONSIGN = "cyb_consign ";


    public static void shareToCaiyuanbao(String offerId, String url,String scene) {
        Map<String, String> params = new HashMap<>();

        if (isAppInstall("com.alibaba.wireless.microsupply")) {
            UTLog.pageButtonClickExt("cybzsj_od_evoke_puhuo_" + CONSIGN_CLICK_NAME.get(scene), "");
            // 打开菜源宝APP
            if (!TextUtils.isEmpty(url)) {
                OutFlowManager.getInstance().tryOutFlow(Uri.parse(url));
            }
        } else {
            UTLog.pageButtonClickExt("cybzsj_od_down_puhuo_" + CONSIGN_CLICK_NAME.get(scene), "");
            // 下载菜源宝APP
            OutFlowManager.getInstance().installApkOrToMarket("com.alibaba.wireless.microsupply");
        }
        // Runs in both branches, with a fixed preUrl value.
        sendScenereStoreRequest(offerId, "alibaba_offer_detail_puhuo");
    }



    private static void sendScenereStoreRequest(String offerId, String preUrl) {

        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.wl.microsupply.growth.scenerestore";
        api.put("preUrl", preUrl);
        api.put("offerId", offerId);

        // Object.class as the result type, since the listener only reads the success flag.
        NetRequest request = new NetRequest(api, Object.class);
        NetService netService = ServiceManager.get(NetService.class);
        // Asynchronous: shareToCaiyuanbao returns before the response, and nothing reports back to
        // the caller.
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String requestId, int totalBytes, int alreadyBytes) {

            }

            @Override
            public void onDataArrive(NetResult response) {

                if (response.isSuccess()) {
                    UTLog.customEvent(CYB_CONSIGN,"status","sendRequest success");
                } else {
                    UTLog.customEvent(CYB_CONSIGN,"status","sendRequest fail");
                }
            }
        });
    }


    private static boolean isAppInstall(String packageName) {
        // An empty or null name counts as not installed, without asking the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            boolean installed;
            PackageManager pm = AppUtil.getApplication().getPackageManager();

            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 256);
                installed = packageInfo != null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                installed = false;
            }

            return installed;
        }
    }
}
