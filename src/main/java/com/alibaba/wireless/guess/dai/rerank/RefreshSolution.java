/*
 * Decides when to refresh the recommend feed's cards that have not been shown yet, and fetches
 * replacement cards for them as a re-rank solution. The constructor loads the settings on a pool
 * thread. Until `refreshConfig` is parsed, the checks that depend on it return false.
 * `checkCustomLogic` triggers only when the switch, scroll depth, time gap and unexposed-count
 * range all pass. On a successful `onFinish`, the result map becomes `extraParam` for
 * `fetchNewData`. That request's items are split: the first N, where N is the fragment's unexposed
 * count, replace the unexposed list, and the rest go into `RerankCachePool`. The space config is
 * shared with `RerankSolution` through its static `spacexConfig`.
 */
package com.alibaba.wireless.guess.dai.rerank;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.guess.dai.rerank.cache.RerankCachePool;
import com.alibaba.wireless.guess.dai.rerank.config.RefreshConfig;
import com.alibaba.wireless.guess.tab.RecommendFragment;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.behavir.BehaviR;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.solution.BHRReRankSolution;
import com.taobao.android.behavir.util.WalleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RefreshSolution extends BHRReRankSolution {

    /**
     * Key for reading the event rules from the space config, and also the biz name checked in the
     * rule center before registering them.
     */
    private static final String REFRESH_EVENT_CONFIG = "refreshEventConfig";

    /**
     * Time of the last successful trigger in `checkCustomLogic`. Starting at 0 lets the first gap
     * check pass.
     */
    private long mLastRunComputeTime = 0;

    /**
     * Null until `fetchConfig` succeeds. If parsing fails it stays null, and the config-driven
     * checks keep returning false.
     */
    private RefreshConfig refreshConfig;

    private NetService netService;

    /**
     * Sent as the `spmc` parameter of every refresh request. It stays empty unless assigned from
     * outside.
     */
    public static String recommendCardSpmc = "";

    private RecommendFragment recommendFragment;

    /**
     * Page index of the last refresh request. The initial -1 lets the first page through. For
     * example, after page 3 is requested, later successes on page 3 are ignored until the page
     * index changes.
     */
    private int lastPageIndex = -1;

    public RefreshSolution(RecommendFragment recommendFragment){
        // Resolved once here and reused by every `fetchNewData` call.
        netService = ServiceManager.get(NetService.class);
        this.recommendFragment = recommendFragment;
        // The config loads off the caller's thread, so checks made right after construction can
        // still see a null config.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                fetchConfig();
            }
        });
    }

    @Override
    public boolean checkFatigue(long systime) {
        boolean ret = false;
        if(refreshConfig != null) {
            long currentTime = System.currentTimeMillis();
            // Passes when more than `refreshExecuteGap` ms have elapsed since `systime`. For
            // example, with a gap of 60000, a `systime` 90000 ms ago returns true.
            if (currentTime - systime > refreshConfig.refreshExecuteGap) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean checkScrollDuration(long duration) {
        boolean ret = false;
        if(refreshConfig != null) {
            long currentTime = System.currentTimeMillis();
            // Treats `duration` as a start timestamp and passes once more than `refreshScrollTime`
            // ms have elapsed since it.
            if ((currentTime - duration) > refreshConfig.refreshScrollTime) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean checkScrollInstance(int instance, int instanceY) {
        boolean ret = false;
        if(refreshConfig != null) {
            // The offset is configured in dp and converted to px before comparing with
            // `instanceY`. The `instance` argument is not consulted.
            if (Tools.dip2px(refreshConfig.refreshScrollOffset) < instanceY) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean checkCustomLogic(final JSONObject feature) {
        boolean ret = false;

        // Every condition must hold; only then is the trigger time recorded and true returned.
        if(refreshConfig != null && refreshConfig.refreshSwitcher) {
            if (null != recommendFragment) {
                // Total scroll depth threshold, given in dp and compared in px with the fragment's
                // current offset.
                if(Tools.dip2px(refreshConfig.refreshScrollTotaloffsetY) < recommendFragment.getCurrentScrollOffsetY()){
                    if(System.currentTimeMillis() - mLastRunComputeTime >refreshConfig.refreshExecuteGap){
                        // Inclusive range on the unexposed count. For example, with min 3 and max
                        // 10, counts 3 and 10 pass while 2 and 11 fail.
                        if(refreshConfig.refreshNoExposeMinCount <= recommendFragment.getNoExposedCount()
                                && refreshConfig.refreshNoExposeMaxCount >= recommendFragment.getNoExposedCount()){
                            if(Global.isDebug()){
                                ToastUtil.showToast("智能刷新触发！");
                            }
                            // Updated only on an actual trigger, so the gap is measured from the
                            // last trigger rather than the last check.
                            mLastRunComputeTime = System.currentTimeMillis();
                            ret = true;
                            DataTrack.getInstance().customEvent("refresh-trigger");
                        }
                    }
                }
            }
        }

        return ret;
    }

    @Override
    public JSONObject getFeature() {
        // Supplies no features; the object is always empty.
        JSONObject object = new JSONObject();
        return object;
    }

    @Override
    public void onSuccess(List<JSONObject> result) {

    }

    @Override
    public void onError(com.taobao.android.behavir.solution.Error err) {

    }

    @Override
    public final void onFinish(Map<String, Object> useCases) {
        // Only a successful use-case result leads to a network request. Its `result` map is copied
        // into a new object that is passed on as `extraParam`.
        if (WalleUtils.isSuccess(useCases)) {
            JSONObject extraParam = new JSONObject();
            extraParam.putAll((Map<String,Object>)useCases.get("result"));
            fetchNewData(extraParam);
            DataTrack.getInstance().customEvent("refresh-success");
        }else{
            DataTrack.getInstance().customEvent("refresh-error");
        }
    }

    private void fetchConfig(){
        try{
            // Fetched once into the shared static by whichever solution's `fetchConfig` runs
            // first; afterwards the cached object is reused.
            if(RerankSolution.spacexConfig == null) {
                RerankSolution.spacexConfig = (com.alibaba.fastjson.JSONObject) SpacexServiceSupport.instance().getData(BehaviorManager.EC_BIZ_GROUP,
                        "rerank_config_android");
            }
            // A missing `refreshConfig` key throws here. The catch below swallows it, leaving
            // `refreshConfig` null and refresh disabled.
            JSONObject refreshConfigJSONObj = RerankSolution.spacexConfig.getJSONObject("refreshConfig");
            refreshConfig = JSON.parseObject(refreshConfigJSONObj.toJSONString(), RefreshConfig.class);
            JSONObject refreshEventJsonObject = RerankSolution.spacexConfig.getJSONObject(REFRESH_EVENT_CONFIG);
            // Registers the event rules only when they exist and nothing is yet registered under
            // that biz name, so repeated construction does not register them twice.
            if(null != refreshEventJsonObject && null == BHRConfigCenter.getInstance().rulesForBizName(REFRESH_EVENT_CONFIG)){
                BehaviR.getInstance().registerConfig(refreshEventJsonObject.toJSONString(),"recommend_refresh");
            }
        }catch (Exception e){
            // Failures are swallowed; the stack trace is printed only in debug builds.
            if(Global.isDebug()){
                e.printStackTrace();
            }
        }
    }

    private void fetchNewData(JSONObject extraParam){
        // Allows at most one refresh request per page index; a repeat on the same page only shows
        // a debug toast.
        if(null != recommendFragment && recommendFragment.getCurrentPageIndex() != lastPageIndex) {

            MtopApi request = new MtopApi();
            request.API_NAME = "mtop.1688.wirelesscenter.recommend.getpokerirecomcard";
            JSONObject object = new JSONObject();
            // Starts from the engine's result map, then adds cached item ids, member id and the
            // gray flag as request extras.
            object.putAll(extraParam);
            object.put("cache_items", RerankCachePool.getInstance().getCacheItems());
            object.put("memberId", LoginStorage.getInstance().getMemberId());
            object.put("isGray", String.valueOf(AliSettings.TAO_SDK_DEBUG));
            request.put("spmc", recommendCardSpmc);
            // Set before the request goes out, so a request that fails still blocks another one
            // for the same page.
            lastPageIndex = recommendFragment != null?recommendFragment.getCurrentPageIndex():1;
            request.put("pageIndex", lastPageIndex);
            request.put("tab", "index_v9.0");
            request.put("scene", "renew_index");
            request.put("extraParam", object.toJSONString());
            NetRequest netRequest = new NetRequest(request,JSONObject.class);
            // The response is handled in this asynchronous listener, not on the calling thread.
            netService.asynConnect(
                    netRequest,
                    new NetDataListener(){

                        @Override
                        public void onProgress(String ext, int prog, int size) {

                        }

                        @Override
                        public void onDataArrive(final NetResult netResult) {
                            try {
                                // Each level down to `data.result` is checked before use; anything
                                // missing or an unsuccessful result does nothing.
                                if (netResult != null && netResult.getData() != null) {
                                    if (netResult.isSuccess() && null != recommendFragment) {
                                        JSONObject result = (JSONObject) netResult.getData();
                                        if (result != null && result.getJSONObject("data") != null &&
                                                result.getJSONObject("data").getJSONArray("result") != null) {
                                            List<JSONObject> originRet = JSON.parseArray(result.getJSONObject("data")
                                                    .getJSONArray("result").toJSONString(), JSONObject.class);
                                            // Split example: with 4 unexposed and 10 results,
                                            // items 0–3 replace the unexposed cards and 4–9 are
                                            // cached. With only 2 results, both replace and
                                            // nothing is cached.
                                            if (originRet != null && originRet.size() > 0) {
                                                int unExposeCount = recommendFragment.getNoExposedCount();
                                                final List<JSONObject> refreshList = new ArrayList<JSONObject>();
                                                for (int i = 0; i < unExposeCount; i++){
                                                    if (i < originRet.size()) {
                                                        refreshList.add(originRet.get(i));
                                                    }
                                                }
                                                // The replacement is posted through `Handler_` so
                                                // the fragment is changed on that handler's thread
                                                // rather than the network callback's.
                                                Handler_.getInstance().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // replace
                                                        recommendFragment.replaceUnExposedList(refreshList);
                                                    }
                                                });
                                                List<JSONObject> cacheList = new ArrayList<JSONObject>();
                                                for (int i = unExposeCount;i < originRet.size();i++) {
                                                    cacheList.add(originRet.get(i));
                                                }
                                                // cache
                                                RerankCachePool.getInstance().update(cacheList);
                                            }
                                        }
                                    }
                                }
                            }catch (Exception e){
                                // In debug builds the exception is printed and rethrown; otherwise
                                // it is silently dropped.
                                if(Global.isDebug()){
                                    e.printStackTrace();
                                    throw e;
                                }
                            }

                        }
                    }

            );
        }else{
            if(Global.isDebug()) {
                ToastUtil.showToast("该分页已经请求过智能刷新数据");
            }
        }
    }

    @Override
    public boolean checkDegrade() {
        // Refresh never degrades and runs on any device, as the next override also returns true.
        return true;
    }

    @Override
    public boolean checkDevice() {
        return true;
    }

    @Override
    public String getName() {
        return "refresh";
    }

    @Override
    public List<JSONObject> getUnExposedList() {
        // Refresh gives the engine no unexposed or buffer lists; both getters return null.
        return null;
    }

    @Override
    public List<JSONObject> getBufferList() {
        return null;
    }
}
