/*
 * Handles each "ipv" behaviour feature by running up to two DAI models. A search ranking-card
 * model runs when the feature's scene is Page_Search. A red-envelope model runs for every feature
 * while a user id is present. A successful login starts an MTOP request whose data is cached in
 * redEnvData and merged into the red-envelope input, and a weedout clears that cache. Search
 * context pushed through updateSearchInfo builds up in searchInfo and feeds the search model.
 * Outcomes are reported as custom tracking events, and a positive ranking-card result is also
 * posted on EventBus as an IPVSuccessEvent.
 */
package com.alibaba.wireless.dai.redenvtask;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.behavix.feature.BehaviXFeature;
import com.taobao.android.behavix.feature.FeatureListener;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailRedEnvTask {

    /**
     * Built up only by updateSearchInfo and never cleared in this class, so keys from earlier
     * searches remain until a later call overwrites them.
     */
    private HashMap<String, Object> searchInfo = new HashMap<>();

    /**
     * The holder class creates the instance lazily, on the first getInstance call, and JVM class
     * initialisation guarantees that only one instance is ever built.
     */
    private static class SingleTonHoler{
        static DetailRedEnvTask INSTANCE = new DetailRedEnvTask();
    }
    private static final String DETAIL_ENV_MODULE_NAME = "Detail#Hongbao";
    private static final String SEARCH_CARD_MODULE_NAME = "Search#bangdan";

    public static DetailRedEnvTask getInstance(){
        return DetailRedEnvTask.SingleTonHoler.INSTANCE;
    }

    /**
     * Stays null until a login fetch succeeds, and is reset to null on weedout.
     */
    private JSONObject redEnvData;

    /**
     * Entries with the same key replace older ones: putting {"q":"a"} and then {"q":"b"} leaves
     * "b".
     */
    public void updateSearchInfo(HashMap<String,String> info) {
        this.searchInfo.putAll(info);
    }

    /**
     * Returns without registering anything outside the host package. Otherwise it installs the
     * "ipv" feature listener and the login listener.
     */
    public void register(){
        if(!"com.alibaba.wireless".equals(AppUtil.getPackageName())){
            return;
        }
        List<String> behaviXList = new ArrayList<>();
        behaviXList.add("ipv");
        BehaviX.registerFeatureListener("", behaviXList, new FeatureListener() {
            @Override
            public void onResult(String featureName, BehaviXFeature feature) {
                // Both handlers run in order for each result. If the search handler throws, the
                // red-envelope handler is skipped, and the error is swallowed.
                try {
                    handleSearchCardTask(feature);
                    handleDetailRedEnvTask(featureName, feature);
                } catch (Throwable ignore) {}
            }
        });

        AliMemberService aliMemberService = ServiceManager.get(AliMemberService.class);
        aliMemberService.addLoginListener(new LoginListener() {
            @Override
            public void success() {
                // Each login success triggers a new fetch, which refreshes the cached red-envelope
                // data.
                fetchRedEnvInfo();
            }

            @Override
            public void weedout() {
                // Clearing the cache here means later model runs after logout send only the user
                // id, if one is still present.
                redEnvData = null;
            }

            @Override
            public void cancel() {

            }

            @Override
            public void failured() {

            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }
        });
    }

    /**
     * Acts only when the feature's fromScene is "Page_Search"; any other scene does nothing.
     */
    private void handleSearchCardTask(BehaviXFeature feature) {
        String source = feature.fromScene;

        if ("Page_Search".equals(source)) {
            Map<String, Object> params = new HashMap<>();
            String userId = LoginStorage.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                params.put("user_id", userId);
            }
            // searchInfo is merged after user_id, so a "user_id" key in searchInfo overrides the
            // logged-in value.
            params.putAll(searchInfo);

            DAI.runComputeByAlias(
                    SEARCH_CARD_MODULE_NAME,
                    params,
                    new DAICallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            // A hit needs result[0] to be a HashMap whose "result" value is a
                            // JSONObject with need_bangdan equal to "true", ignoring case.
                            // Anything else falls through to the failure event below.
                            if (result != null && result.length > 0 && result[0] instanceof HashMap) {
                                HashMap<String, Object> map = (HashMap) result[0];
                                Object object = map.get("result");
                                if (object instanceof JSONObject) {
                                    JSONObject jsonObject = (JSONObject) map.get("result");
                                    if ("true".equalsIgnoreCase(jsonObject.getString("need_bangdan"))) {
                                        DataTrack.getInstance().customEvent("needbangdan");
                                        if (Global.isDebug()) {
                                            ToastUtil.showToast("榜单模型成功");
                                        }
                                        // The event carries the source scene and the model result
                                        // serialised as a JSON string.
                                        EventBus.getDefault().post(new IPVSuccessEvent(source, jsonObject.toJSONString()));
                                        return;
                                    }
                                }
                            }
                            if (Global.isDebug()) {
                                ToastUtil.showToast("榜单模型失败");
                            }
                            DataTrack.getInstance().customEvent("handleBangDanError");
                        }

                        @Override
                        public void onError(DAIError error) {
                            if (Global.isDebug()) {
                                ToastUtil.showToast("榜单模型失败：" + error.toString());
                            }
                            DataTrack.getInstance().customEvent("handleBangDanError");
                        }
                    });
        }

    }

    /**
     * Here source is the feature name and is used only for logging. Without a non-empty user id,
     * no model runs and no event is tracked.
     */
    private void handleDetailRedEnvTask(String source, BehaviXFeature feature) {
        Log.d("DetailRedEnvTask", "onResult: " + source);

        Map<String, Object> params = new HashMap<>();
        String userId = LoginStorage.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);

            if (redEnvData != null) {
                // Cached values are copied in as strings after userId is set. A "userId" key in
                // redEnvData would therefore replace the login id.
                for (String key : redEnvData.keySet()) {
                    params.put(key, redEnvData.get(key).toString());
                }
            }

            if (Global.isDebug()) {
                ToastUtil.showToast("执行Detail红包模型！");
            }
            DataTrack.getInstance().customEvent("DetailCounpon-start");

            DAI.runComputeByAlias(
                    DETAIL_ENV_MODULE_NAME,
                    params,
                    new DAICallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            // Tracked before the result is checked, so it counts every callback,
                            // including those that yield no coupon.
                            DataTrack.getInstance().customEvent("DetailCounpon-success");
                            if (result != null && result.length > 0 && result[0] instanceof HashMap) {
                                HashMap<String, Object> map = (HashMap) result[0];
                                Object object = map.get("result");
                                if (object instanceof JSONObject) {
                                    JSONObject jsonObject = (JSONObject) map.get("result");
                                    // Unlike the search model, this comparison is case-sensitive:
                                    // only the exact string "true" sends the coupon event.
                                    if ("true".equals(jsonObject.getString("coupon"))) {
                                        HashMap<String, String> properties = new HashMap<>();
                                        // Every key of the result is copied as a string into the
                                        // event properties. For example, {"coupon":"true","x":1}
                                        // gives the properties coupon=true and x=1.
                                        for (String key:jsonObject.keySet()) {
                                            properties.put(key, jsonObject.getString(key));
                                        }
                                        DataTrack.getInstance().customEvent("", "needSendCounpon", properties);
                                        if (Global.isDebug()) {
                                            ToastUtil.showToast("Detail红包模型成功");
                                        }
                                        return;
                                    }
                                }
                            }
                            if (Global.isDebug()) {
                                ToastUtil.showToast("Detail红包未领取");
                            }
                        }

                        @Override
                        public void onError(DAIError error) {
                            Log.d("DetailRedEnvTask","onError: " + error.toString());
                            if (Global.isDebug()) {
                                ToastUtil.showToast("Detail红包模型失败 " + error.toString());
                            }
                            DataTrack.getInstance().customEvent("DetailCounpon-error");
                        }
                    });
        }
    }

    /**
     * Makes a login-required MTOP call with session and ecode and empty params. A failed or empty
     * response leaves redEnvData unchanged.
     */
    private void fetchRedEnvInfo() {
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
        api.VERSION = "1.0";
        api.NEED_SESSION = true;
        api.NEED_ECODE = true;

        api.put("cid","redEnvelopeInfo4WIScene:redEnvelopeInfo4WIScene");
        api.put("methodName", "execute");
        api.put("params", new HashMap<>());
        netService.asynConnect(
                new NetRequest(api, POJOResponse.class),
                new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // Data is cached only when the result is non-null and both the transport
                        // and API report success.
                        if(netResult != null && netResult.isSuccess() && netResult.isApiSuccess()){
                            POJOResponse pojoResponse = (POJOResponse) netResult.getData();
                            if (pojoResponse == null) {
                                return;
                            }
                            redEnvData = pojoResponse.getData();
                        }
                    }

                    @Override
                    public void onProgress(String taskKey, int bizId, int priority) {

                    }
                }
        );
    }
}
