/*
 * Decides when the on-device re-rank of the recommend feed should run, and supplies the engine
 * with the fragment's unexposed cards and the cached buffer. The constructor loads `rerankConfig`
 * on a pool thread from the static `spacexConfig`, which is also read by `RefreshSolution`.
 * `checkCustomLogic` gates on switch, scroll depth, time gap, unexposed count and AI support.
 * `onSuccess` applies the new order to the fragment only when `uiRerank` is set, and `onError`
 * tracks the error code and message. The config field, fragment and `fetchConfig` are protected
 * for subclasses.
 */
package com.alibaba.wireless.guess.dai.rerank;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.guess.dai.rerank.cache.RerankCachePool;
import com.alibaba.wireless.guess.dai.rerank.config.RerankConfig;
import com.alibaba.wireless.guess.tab.RecommendFragment;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.behavir.BehaviR;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.solution.BHRReRankSolution;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RerankSolution extends BHRReRankSolution {

    private static final String TAG = "RerankSolution";

    /**
     * Null until `fetchConfig` succeeds; while it is null, the config-driven checks return false.
     */
    protected RerankConfig rerankConfig;

    /**
     * Time of the last trigger; the starting 0 lets the first gap check pass.
     */
    private long mLastRunComputeTime = 0;

    private static final String RERANK_EVENT_CONFIG = "rerankEventConfig";

    protected RecommendFragment recommendFragment;

    /**
     * Raw space config shared by both solutions. It is fetched lazily and, once non-null, never
     * fetched again.
     */
    public static volatile JSONObject spacexConfig = null;

    public RerankSolution(RecommendFragment recommendFragment){
        this.recommendFragment = recommendFragment;
        // The config is loaded asynchronously, so early checks may see a null `rerankConfig`.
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
        if(rerankConfig != null) {
            long currentTime = System.currentTimeMillis();
            // For example, with a gap of 30000 ms and `systime` 40000 ms ago, this returns true.
            if (currentTime - systime > rerankConfig.rerankModelExecuteGap) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean checkDevice() {
        boolean ret = false;
        // Any device level of 0 or above passes; a negative level blocks the re-rank.
        if(AliHardware.getDeviceLevel() >= 0){
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean checkScrollDuration(long duration) {
        boolean ret = false;
        if(rerankConfig != null) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - duration) > rerankConfig.rerankScrollTime) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean checkScrollInstance(int instance, int instanceY) {
        boolean ret = false;
        if(rerankConfig != null) {
            // The dp threshold is converted to px before comparison; `instance` is ignored.
            if (Tools.dip2px(rerankConfig.rerankScrollOffset) < instanceY) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean checkCustomLogic(final JSONObject feature) {
        boolean ret = false;

        // Unlike refresh, the unexposed count must be strictly greater than `rerankNoExposeCount`,
        // and the fragment must support AI. For example, a value of 5 requires at least 6
        // unexposed cards.
        if(rerankConfig != null && rerankConfig.rerankSwitcher) {
            if (null != recommendFragment) {
                if(Tools.dip2px(rerankConfig.rerankScrollTotaloffsetY) < recommendFragment.getCurrentScrollOffsetY()){
                    if(System.currentTimeMillis() - mLastRunComputeTime > rerankConfig.rerankModelExecuteGap){
                        if(rerankConfig.rerankNoExposeCount < recommendFragment.getNoExposedCount()){
                            if(recommendFragment.isSupportAI()){
                                if(Global.isDebug()){
                                    ToastUtil.showToast("触发！");
                                }
                                // Recorded only when triggering, so the gap counts from the last
                                // trigger.
                                mLastRunComputeTime = System.currentTimeMillis();
                                ret = true;
                                DataTrack.getInstance().customEvent("rerank-trigger");
                            }

                        }
                    }
                }
            }
        }

        return ret;
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public List<JSONObject> getUnExposedList() {
        List<JSONObject> ret = null;
        if(recommendFragment != null){
            // Null when there is no fragment.
            ret = recommendFragment.getUnExposedList();
        }
        return ret;
    }

    @Override
    public List<JSONObject> getBufferList() {
        // Reads the same cache pool that `RefreshSolution` fills with overflow items.
        return RerankCachePool.getInstance().getCacheList();
    }

    @Override
    public JSONObject getFeature() {
        JSONObject object = new JSONObject();
        return object;
    }

    @Override
    public void onSuccess(List<JSONObject> result) {
        //底层进行精排,ui可以选择是否处理重排顺序，可以不处理
        if(recommendFragment != null){
            // The card order changes only when `uiRerank` is set; the success event is tracked
            // either way.
            if(rerankConfig != null && rerankConfig.uiRerank){
                recommendFragment.rerank(result);
            }
        }

        DataTrack.getInstance().customEvent("rerank-success");
    }

    @Override
    public void onError(com.taobao.android.behavir.solution.Error err) {

        // The error's code and message are sent as arguments of the tracking event.
        Map<String,String> args = new HashMap<String, String>();
        args.put("errCode",err.getCode());
        args.put("errMsg",err.getMsg());

        DataTrack.getInstance().customEvent("","rerank-error",args);

    }


    protected void fetchConfig(){
        try{
            if(spacexConfig == null) {
                spacexConfig = (com.alibaba.fastjson.JSONObject) SpacexServiceSupport.instance().getData(BehaviorManager.EC_BIZ_GROUP,
                        "rerank_config_android");
            }
            // A missing `rerankConfig` key throws here; the exception is swallowed below, leaving
            // the config null.
            JSONObject rerankConfigJSONObj = spacexConfig.getJSONObject("rerankConfig");
            rerankConfig = JSON.parseObject(rerankConfigJSONObj.toJSONString(), RerankConfig.class);

            JSONObject rerankEventJsonObject = spacexConfig.getJSONObject(RERANK_EVENT_CONFIG);
            // Registers the event rules once, only if they exist and nothing is registered under
            // this biz name yet.
            if(null != rerankEventJsonObject && null == BHRConfigCenter.getInstance().rulesForBizName(RERANK_EVENT_CONFIG)){
                // registerConfig
                BehaviR.getInstance().registerConfig(rerankEventJsonObject.toJSONString(),"recommend_rerank");
            }

        }catch (Exception e){
            if(Global.isDebug()){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean checkDegrade() {
        return true;
    }
}
