/*
 * Records AIR bundle-loading timings and network type into the APM objects of one Weex instance.
 * set must be called first with the performance and APM holders; it also hands the APM holder the
 * monitor created in the constructor. onStagesEvent then maps stage names to APM stages.
 * WeexLoading marks the download start, JSLoaded marks the end along with the request type, Reload
 * replays the earlier download duration, and Degrade flags the monitor. The start and end times of
 * a load are kept in fields so that a reload can reuse them.
 */
package com.alibaba.wireless.weex.bundle.air;

import com.alibaba.aliweex.adapter.module.net.IWXConnection;
import com.alibaba.aliweex.adapter.module.net.WXConnectionFactory;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceProcessor;
import com.alibaba.wireless.weex.monitor.AliApmMonitor;
import com.alibaba.wireless.weex.monitor.AliWXInstanceApm;
import com.alibaba.wireless.weex.utils.AliWXPerformance;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class AirPerformanceProcessor implements IPerformanceProcessor {
    private AliWXPerformance mWXPerformance;
    private AliWXInstanceApm mApmPerformance;

    private AliApmMonitor mAliApmMonitor;
    /**
     * Fixed-clock times of the last download start and end. Each stays zero until its matching
     * stage has run.
     */
    private long apmStartLoadJs = 0 , apmEndLoadJs = 0;
    /**
     * Request type reported as wxRequestType; it stays "other" until a JSLoaded stage sets it.
     */
    private String jsNetWorktype = "other";

    public AirPerformanceProcessor(){
        mAliApmMonitor = new AliApmMonitor();
    }

    @Override
    public void set(AliWXPerformance mWXPerformance, AliWXInstanceApm mAliWXApmInstance) {
        this.mWXPerformance = mWXPerformance;
        this.mApmPerformance = mAliWXApmInstance;
        this.mApmPerformance.setAliApmMonitor(mAliApmMonitor);
    }

    @Override
    public void onStagesEvent(String url, String stage, long unixTimeNow, Object... params) {
        // WeexLoading, Reload and JSLoaded call mApmPerformance outside any try, so set must have
        // run before them. Stage names not listed here are ignored.
        if("WeexLoading".equals(stage)) {
            initApm();
            apmStartLoadJs = WXUtils.getFixUnixTime();
            mApmPerformance.onStageWithTime("wxStartDownLoadBundle", apmStartLoadJs);
        }else if("WeexSuccess".equals(stage)){
            // nothing is recorded on success
        }else if("Reload".equals(stage)) {
            initApm();
            putNetWorkType();
            // When both times of an earlier load exist, the reload is recorded with the same
            // duration starting now. For example, start 1000 and end 1300 with now 5000 gives 5000
            // and 5300. Otherwise both stages get the current time.
            if(apmStartLoadJs > 0 && apmEndLoadJs > 0){
                long startTime = WXUtils.getFixUnixTime();
                mApmPerformance.onStageWithTime("wxStartDownLoadBundle", startTime);
                mApmPerformance.onStageWithTime("wxEndDownLoadBundle", startTime + (apmEndLoadJs - apmStartLoadJs));
            }else{
                mApmPerformance.onStageWithTime("wxStartDownLoadBundle", WXUtils.getFixUnixTime());
                mApmPerformance.onStageWithTime("wxEndDownLoadBundle", WXUtils.getFixUnixTime());
            }
        }else if ("JSLoaded".equals(stage)){
            // params[1] rendering as "true" marks a bundle served from zcache; missing or other
            // values count as a network load.
            boolean isZcache = params == null || params.length < 2 || params[1] == null || !"true".equals(params[1] + "") ? false : true;
            if(isZcache){
                jsNetWorktype = "zcache";
            }else{
                jsNetWorktype = getNetWorkType();
            }
            putNetWorkType();
            if(params != null && params.length >0 && params[0] != null && "true".equals(params[0] + "")){
                mAliApmMonitor.onStageWithTime("wxBundleSize" , params[0].toString().length()/1024);
            }
            apmEndLoadJs = WXUtils.getFixUnixTime();
            mApmPerformance.onStageWithTime("wxEndDownLoadBundle", apmEndLoadJs);
        } else if("Degrade".equals(stage)){
            mAliApmMonitor.addProperty("wxDegrade" , "1");
        }
    }

    /**
     * Any value other than wifi, 4g, 3g or 2g, and any thrown error, is reported as "other".
     */
    private String getNetWorkType(){
        try{
            IWXConnection wxConnection = WXConnectionFactory.createDefault(WXEnvironment.getApplication());
            String networkType;
            if(wxConnection == null){
                networkType = "unknown";
            }else{
                networkType = wxConnection.getNetworkType();
            }
            if(!"wifi".equals(networkType) && !"4g".equals(networkType) && !"3g".equals(networkType) && !"2g".equals(networkType)){
                networkType = "other";
            }
            wxConnection.destroy();
            return networkType;
        }catch (Throwable e){
            return "other";
        }
    }

    private void putNetWorkType() {
        if (mApmPerformance != null) {
            Map<String, Object> extParams = new HashMap<>();
            extParams.put("wxRequestType", jsNetWorktype);
            mApmPerformance.updateRecordInfo(extParams);
        }
    }

    /**
     * Initialises the APM holder only once. Failures are printed and swallowed so that stage
     * recording carries on.
     */
    private void initApm() {
        try {
            if (!mApmPerformance.hasInit())
                mApmPerformance.doInit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public AliApmMonitor getAliApmMonitor() {
        return mAliApmMonitor;
    }

    @Override
    public AliWXInstanceApm getAliWxApmInstance() {
        return mApmPerformance;
    }
}
