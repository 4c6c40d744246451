/*
 * Turns Weex page stage events into timing and error metrics and writes them to three places: the
 * AliWXAppMonitor passed to the constructor, an AliApmMonitor created here, and the
 * AliWXPerformance and AliWXInstanceApm pair handed over by set(). set() has to run before stage
 * events, because most branches use that pair without a null check. Durations are measured from
 * mPageEnterTime (set on "PageEnter") and mStartLoadingTime (set on the first "WeexLoading"), so
 * those stages need to arrive first for the numbers to mean anything. onDestroy adds the page name
 * and commits the APM record that was built up.
 */
package com.alibaba.wireless.weex.bundle.roc;

import com.alibaba.aliweex.adapter.module.net.IWXConnection;
import com.alibaba.aliweex.adapter.module.net.WXConnectionFactory;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceProcessor;
import com.alibaba.wireless.weex.monitor.AliApmMonitor;
import com.alibaba.wireless.weex.monitor.AliWXInstanceApm;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;
import com.alibaba.wireless.weex.utils.AliWXPerformance;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class RocPormanceProcessor implements IPerformanceProcessor {

    private AliWXPerformance mWXPerformance;
    private AliWXInstanceApm mApmPerformance;
    private AliWXAppMonitor mAliMonitor;
    private AliApmMonitor mAliApmMonitor;
    /**
     * Wall-clock ms taken at "PageEnter"; it is the base for pageInitTime and pageLoadTime.
     */
    protected long mPageEnterTime;

    /**
     * Wall-clock ms taken at the first "WeexLoading". Until then it is 0, so a duration computed
     * earlier comes out as the whole current epoch time.
     */
    private long mStartLoadingTime = 0;
    /**
     * These two timestamps also work as once-flags: 0 means the stage has not been recorded yet.
     * Reload uses both to replay the download duration.
     */
    private long apmStartLoadJs = 0;
    private long apmEndLoadJs = 0;
    /**
     * -1 means there is no valid network time. It is reset to -1 when the monitor is unavailable
     * at first screen.
     */
    protected long mNetworkTime = -1;
    /**
     * Sent as "wxRequestType": "zcache" when the bundle came from that cache, otherwise a
     * normalized connection type.
     */
    private String jsNetWorktype = "other";

    public RocPormanceProcessor(AliWXAppMonitor mAliMonitor) {
        super();
        this.mAliMonitor = mAliMonitor;
        mAliApmMonitor = new AliApmMonitor();
    }

    @Override
    public void set(AliWXPerformance performance, AliWXInstanceApm apmPerformance) {
        this.mWXPerformance = performance;
        this.mApmPerformance = apmPerformance;
        // The instance APM and this processor share one AliApmMonitor, so stages from both go into
        // one record.
        mApmPerformance.setAliApmMonitor(mAliApmMonitor);
    }

    @Override
    public void onStagesEvent(String pageName, String stage, long time, Object... args) {
        // This only logs and does not return, so the branches below still dereference these
        // fields.
        if (mWXPerformance == null || mApmPerformance == null) {
            Log.d("RocPerformance", "stage : " + stage + " , mWXPerformance : " + mWXPerformance + " , mApmPerformance : " + mApmPerformance);
        }
        if ("PageEnter".equals(stage)) {
            mPageEnterTime = System.currentTimeMillis();
        } else if ("PageLoaded".equals(stage)) {
            // Elapsed ms since loading began. For example, loading at 1000 and loaded at 1350
            // gives 350.
            mAliMonitor.setLoadPageconfig(System.currentTimeMillis() - mStartLoadingTime);
            mAliApmMonitor.onStageWithTime("mLoadPageConfig", System.currentTimeMillis() - mStartLoadingTime);
        } else if ("JSLoaded".equals(stage)) {


            // Only the first JSLoaded records bundle metrics, because apmEndLoadJs is set non-zero
            // further down.
            if (apmEndLoadJs == 0) {
                mWXPerformance.combineJSBundleTime = time;//combineJSBundleTime
                mWXPerformance.getUrlContentTime = mAliMonitor.getLoadJsBundleByNet();//getUrlContentTime
                mWXPerformance.loadLocalCacheTime = mAliMonitor.getLoadJsBundleByCache(); //loadLocalCacheTime
                mAliApmMonitor.onStageWithTime("mLoadJsBundleByNet", mAliMonitor.getLoadJsBundleByNet());
                mAliApmMonitor.onStageWithTime("mLoadJsBundleByCache", mAliMonitor.getLoadJsBundleByCache());
                mWXPerformance.loadZCacheTime = 0; //loadZCacheTime
                mAliMonitor.setLoadJsBundle(mWXPerformance.combineJSBundleTime);

                if (args != null && args.length > 0) {
                    // args[0] is treated as the bundle text. Its length is divided by 1024 with
                    // integer division, so 5000 characters gives 4.
                    mAliMonitor.setJsbundleSize(args[0].toString().length() / 1024); //jsbundlesize
                    mAliApmMonitor.onStageWithTime("wxBundleSize", (long) args[0].toString().length() / 1024);
                }


                apmEndLoadJs = WXUtils.getFixUnixTime();
                mApmPerformance.onStageWithTime("wxEndDownLoadBundle", apmEndLoadJs);

                mAliMonitor.beginRender();
                // Network time covers the span from WeexLoading to this JS load.
                mNetworkTime = System.currentTimeMillis() - mStartLoadingTime;
                hockNetTime();
                mWXPerformance.getPageConfigsTime = System.currentTimeMillis() - mStartLoadingTime;//getPageConfigsTime

                // An args[1] whose string is "true" marks a zcache load; otherwise the live
                // connection type is looked up.
                if (args != null && args.length > 1 && "true".equals(args[1].toString())) {
                    jsNetWorktype = "zcache";
                } else {
                    jsNetWorktype = getNetWorkType();
                }
                putNetWorkType();
            }


        } else if ("RenderError".equals(stage)) {
            mAliMonitor.renderError();
        } else if ("JSException".equals(stage)) {
            mAliMonitor.jsError();
        } else if ("ComponentCreate".equals(stage)) {
            // If args is missing, empty or not an integer, the swallowed exception leaves count at
            // -1, and no white-screen value is reported.
            int count = -1;
            try {
                count = Integer.parseInt(args[0].toString());
            } catch (Throwable e) {
            }
            if (count != -1) {
                // 20 components or fewer count as a white screen (1); more count as 0. So 20 gives
                // 1 and 21 gives 0.
                if (count <= 20) {
                    mAliMonitor.whiteScreen(1);
                } else {
                    mAliMonitor.whiteScreen(0);
                }
            }
        } else if ("ViewCreated".equals(stage)) {
            mAliMonitor.endRootView();
        } else if ("RenderSuccess".equals(stage)) {
            mAliMonitor.endTotal();
        } else if ("WeexLoading".equals(stage)) {
            // Runs once, and initApm comes before the first stage is written to the instance APM.
            if (apmStartLoadJs == 0) {
                initApm();
                mStartLoadingTime = System.currentTimeMillis();
                if (mAliMonitor != null) {
                    mAliMonitor.enterPage();
                }
                // Time from page enter to loading start. For example, enter at 1000 and loading at
                // 1250 gives 250.
                mWXPerformance.pageInitTime = mStartLoadingTime - mPageEnterTime;
                apmStartLoadJs = WXUtils.getFixUnixTime();
                mApmPerformance.onStageWithTime("wxStartDownLoadBundle", apmStartLoadJs);
            }
        } else if ("WeexSuccess".equals(stage)) {
            // nothing is recorded for this stage
        } else if ("FirstScreenRenderFinished".equals(stage)) {
            mWXPerformance.pageLoadTime = System.currentTimeMillis() - mPageEnterTime;
            mAliMonitor.endFirstScreen();
            // When the monitor is unavailable, the network time recorded at JSLoaded is replaced
            // by -1 and pushed out again.
            if (!mAliMonitor.isAvailable()) {
                mNetworkTime = -1;
                hockNetTime();
            }
        } else if ("FirstScreenDataRequest".equals(stage)) {
            mAliMonitor.setDataRequest(time);
            mAliApmMonitor.onStageWithTime("mDataRequest", System.currentTimeMillis());

        } else if ("FirstScreenDataArrive".equals(stage)) {
            mAliMonitor.setDataArrive(time);
            mAliApmMonitor.onStageWithTime("mDataArrive", System.currentTimeMillis());

            try {
                // args[0] is taken as the prefetch duration. A parse failure or missing argument
                // leaves preFetchDataTime unchanged.
                long dataTime = Long.parseLong(args[0].toString());
                mWXPerformance.preFetchDataTime = dataTime;
            } catch (Throwable e) {
            }
        } else if ("Reload".equals(stage)) {
            initApm();
            putNetWorkType();

            // The original download duration is replayed from the current time. For example, a
            // start of 100 and an end of 400 give new stamps of now and now+300; without both
            // stamps the duration is zero.
            if (apmStartLoadJs > 0 && apmEndLoadJs > 0) {
                long currentTime = WXUtils.getFixUnixTime();
                mApmPerformance.onStageWithTime("wxStartDownLoadBundle", currentTime);
                mApmPerformance.onStageWithTime("wxEndDownLoadBundle", currentTime + (apmEndLoadJs - apmStartLoadJs));
            } else {
                mApmPerformance.onStageWithTime("wxStartDownLoadBundle", WXUtils.getFixUnixTime());
                mApmPerformance.onStageWithTime("wxEndDownLoadBundle", WXUtils.getFixUnixTime());
            }
        } else if ("Degrade".equals(stage)) {
            mAliApmMonitor.addProperty("wxDegrade", "1");
        }

    }

    /**
     * Skipped when set() has not supplied an instance APM.
     */
    private void putNetWorkType() {
        if (mApmPerformance != null) {

            Map<String, Object> customParams = new HashMap<String, Object>();
            customParams.put("wxRequestType", jsNetWorktype);
            mApmPerformance.updateRecordInfo(customParams);
        }
    }

    /**
     * Any type other than wifi, 4g, 3g or 2g, and any exception on the way, gives "other".
     */
    private String getNetWorkType() {
        try {
            String type = "other";
            IWXConnection connection = WXConnectionFactory.createDefault(WXEnvironment.getApplication());
            if (connection == null) {
                type = "unknown";
            } else {
                type = connection.getNetworkType();
            }
            if ("wifi".equals(type) || "4g".equals(type) || "3g".equals(type) || "2g".equals(type)) {

            } else {
                type = "other";
            }
            connection.destroy();
            return type;
        } catch (Throwable e) {
            return "other";
        }
    }

    /**
     * Copies mNetworkTime into the nested wxPerformance when it exists, and always into the app
     * monitor. Exceptions are printed and ignored.
     */
    private void hockNetTime() {
        try {
            if (mWXPerformance.wxPerformance != null) {
                mWXPerformance.wxPerformance.networkTime = mNetworkTime;
            }
            mAliMonitor.networkTime(mNetworkTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The component count is narrowed to int before being handed to the monitor.
        if (mWXPerformance.wxPerformance != null) {
            mAliMonitor.setComponentCount((int) mWXPerformance.wxPerformance.componentCount);
        }
        mAliApmMonitor.addProperty("pageName",mAliMonitor.mPageName);
        mAliApmMonitor.commit();
        if (Global.isDebug()) {
            Log.d("Weex_APM_Test", mAliApmMonitor.toString());
        }
    }

    @Override
    public AliApmMonitor getAliApmMonitor() {
        return mAliApmMonitor;
    }

    /**
     * doInit runs only when the APM is not yet initialized, so repeated WeexLoading or Reload
     * stages do not re-initialize it. Failures are printed and ignored.
     */
    private void initApm() {
        try {
            if (!mApmPerformance.hasInit()) {
                mApmPerformance.doInit();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public AliWXInstanceApm getAliWxApmInstance() {
        return mApmPerformance;
    }
}
