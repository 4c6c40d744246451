/*
 * Measures one page's load as a tree of timed nodes and reports it once as a PerformanceXEvent.
 * Callers call begin, then appendNodeStart and appendNodeEnd pairs, then end; the node calls go
 * straight to the root TimeNode held in tree. While listening, the track is registered with
 * UtPageListenerCenter, whose pageLeave callbacks fix the page name and collect page properties.
 * end merges those properties with the flattened timing data, A/B and strategy fields, device
 * level and any stored H5 metrics, then sends the event and blocks later reports.
 */
package com.alibaba.wireless.performance;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.performance.data.PerformanceStrategyData;
import com.alibaba.wireless.performance.data.PerformanceXABCenter;
import com.alibaba.wireless.performance.data.PerformanceXStrategyCenter;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.core.DataTrackEventListener;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.windvane.jsapi.AliPerformanceHandler;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 性能埋点 track，记录各节点耗时，页面离开时更新页面参数，end 时上报
 */
public class PerformanceTrack implements DataTrackEventListener {

    private static final String TAG = "PX";

    /**
     * Root of the timing tree; its timeNode keeps the page start, end and the named child steps.
     */
    public PeriodNode tree;

    //页面特性参数 如 url
    private Map<String, String> params = new HashMap<>();
    private String pageName = null;//当前页面的 pageName
    private boolean isEnd = false;//该条记录是否已经上传 防止重复上传
    /**
     * When false, begin and end neither add nor remove this track from UtPageListenerCenter, so
     * pageLeave is reached only through direct calls.
     */
    private boolean listenerPageEvent;

    private boolean isFragment = false;
    /**
     * A value of -1 means the view time is unknown, and pageLeave then defers naming.
     */
    private long fragmentViewCreatedTime = -1;//fragment 的 view创建时间

    public PerformanceTrack() {
        this(true);
    }

    public PerformanceTrack(boolean listenerPageEvent) {
        this.listenerPageEvent = listenerPageEvent;
        tree = new PeriodNode(PeriodConstants.PAGE_NODE);
    }

    public void setIsFragment(boolean isFragment) {
        this.isFragment = isFragment;
    }

    /**
     * Setting a view time also marks the track as a fragment, so the 100 ms naming delay in
     * pageLeave applies.
     */
    public void setFragmentViewCreatedTime(long time) {
        fragmentViewCreatedTime = time;
        isFragment = true;
        Log.i(TAG, "setFragmentViewCreatedTime: " + time + " hash: " + this.hashCode());
    }

    /**
     * 开始性能统计
     */
    public void begin(long timeStamp) {
        if (listenerPageEvent) {
            UtPageListenerCenter.getInstance().addPageChangerListener(this);
        }
        Log.i(TAG, "begin:  hash：" + this.hashCode() + " currentThread:" + Thread.currentThread().getId());
        // Only the start is stored here; the root cost is computed when end runs.
        tree.timeNode.start(timeStamp);
    }

    /**
     * 添加并自动构建子节点 start
     */
    public void appendNodeStart(String nodeName, long timeStamp) {
        tree.timeNode.appendNodeStart(nodeName, timeStamp);
    }

    /**
     * 添加并自动构建子节点 end
     */
    public void appendNodeEnd(String nodeName, long timeStamp) {
        tree.timeNode.appendNodeEnd(nodeName, timeStamp);
    }

    /**
     * 结束性能统计
     */
    public void end(long timeStamp) {
        if (isEnd) {//已上传过则直接返回，不抛异常
            return;
        }

        // Unregisters before reporting so no further pageLeave updates params.
        if (listenerPageEvent) {
            UtPageListenerCenter.getInstance().removePageChangerListener(this);
        }
        tree.timeNode.end(timeStamp);

        // Later puts win on equal keys: tree timing overrides params, and the strategy, device
        // level and H5 fields override both.
        Map<String, String> eventAttach = new HashMap<>(params);
        eventAttach.putAll(tree.getUtData());

        if (PerformanceXABCenter.abResult != null) {
            eventAttach.put("abtest_data", PerformanceXABCenter.performanceXABData());
        }

        if (params.containsKey("spm-cnt")) {
            String spm = params.get("spm-cnt");
            PerformanceStrategyData.PagesStrategy pagesStrategy = PerformanceXStrategyCenter.getStrategiesBySpm(spm);
            if (pagesStrategy != null) {
                eventAttach.putAll(pagesStrategy.getUtData());
            }
        }

        eventAttach.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));

        // 合并 AliPerformanceHandler.h5PerformanceMap 中该页面的 h5 性能数据
        try {
            // A value of -1 means no H5 render time, which leaves the load-time cost untouched.
            long h5RenderTime = -1;
            // H5 metrics are found by the page name set in pageLeave and removed after use, so
            // each stored entry is merged at most once.
            if (AliPerformanceHandler.h5PerformanceMap.containsKey(pageName)) {
                JSONObject h5Obj = AliPerformanceHandler.h5PerformanceMap.get(pageName);

                h5RenderTime = h5Obj.getLong("h5RenderTime");
                Set<String> set = h5Obj.keySet();
                for (String key : set) {
                    // All other H5 fields go in as strings; h5RenderTime is used only to rewrite
                    // the cost.
                    if (!"h5RenderTime".equals(key)) {
                        eventAttach.put(key, h5Obj.get(key).toString());
                    }
                }

                AliPerformanceHandler.h5PerformanceMap.remove(pageName);
                Log.i(TAG, "remove h5 pageName: " + pageName);
            }

            // Example: a load start of 1000 and an h5RenderTime of 1800 give a reported cost of
            // 800, and the old cost moves to h5LoadTimeByAPM. A missing load-time key makes
            // parseLong throw before anything is rewritten.
            if (h5RenderTime > 0) {
                long tspLoadTimeStart = Long.parseLong(eventAttach.get("tsp_session_time_tsp_load_time-start"));
                long tspLoadTimeCost = Long.parseLong(eventAttach.get("tsp_session_time_tsp_load_time-cost"));

                //用 h5RenderTime 修改 cost，原 cost 另存
                eventAttach.put("tsp_session_time_tsp_load_time-cost", h5RenderTime - tspLoadTimeStart + "");
                eventAttach.put("h5LoadTimeByAPM", tspLoadTimeCost + "");
            }
        } catch (Exception e) {
            // Any failure in the H5 merge is logged, and the event is still sent with what was
            // merged so far.
            e.printStackTrace();
        }

        try {
            DataTrack.getInstance().customEvent(pageName, "PerformanceXEvent", eventAttach);
            Log.i(TAG, "pxEvent: pageName: " + pageName + " hash：" + this.hashCode() + " currentThread:" + Thread.currentThread().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the collected page params and setting isEnd make every later end call a no-op.
        params.clear();
        isEnd = true;
    }


    /**
     * 当前页面是被下一个页面覆盖的了 这个时候页面的相关参数也可以更新一次
     */
    @Override
    public void pageLeave(Object page, String pageTag) {
        if (page == null) {
            return;
        }

        Log.i(TAG, "onPageDisAppear: " + page.getClass().getSimpleName() + " hash：" + this.hashCode() + " currentThread:" + Thread.currentThread().getId());
        try {
            // The page name is fixed on the first accepted leave, from whatever page PageUtil
            // reports as current.
            if (TextUtils.isEmpty(pageName)) {
                // Example: with a view created 50 ms ago this returns and a later leave tries
                // again; at 150 ms the name is taken.
                if (isFragment && (fragmentViewCreatedTime == -1 || System.currentTimeMillis() - fragmentViewCreatedTime <= 100)) {
                    //fragment 的 view 未创建或创建不足 100ms 时暂不设置 pageName
                    return;
                }

                pageName = PageUtil.getPageName();
                Log.i(TAG, "onPageDisAppear pageName update: " + pageName + " hash：" + this.hashCode());
            }

            // Leaves reported while another page is current are ignored, so only this page's
            // properties reach params.
            if (!pageName.equals(PageUtil.getPageName())) {
                return;
            }

            Map<String, String> defaultProperties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(page);
            if (defaultProperties != null) {
                if (defaultProperties.containsKey("url") && !params.containsKey("url")) {
                    params.put("url", defaultProperties.get("url"));
                }
                if (defaultProperties.containsKey("spm-cnt") && !params.containsKey("spm-cnt")) {
                    params.put("spm-cnt", defaultProperties.get("spm-cnt"));
                }
                if (defaultProperties.containsKey("spm-url") && !params.containsKey("spm-url")) {
                    params.put("spm-url", defaultProperties.get("spm-url"));
                }
                if (defaultProperties.containsKey("spm-pre") && !params.containsKey("spm-pre")) {
                    params.put("spm-pre", defaultProperties.get("spm-pre"));
                }
            }
            // Merges every page property into params, so end reports them with the timing data.
            updateParams(defaultProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void viewAppear(String page, String arg, Map<String, String> map, View view) {

    }

    @Override
    public void viewDisappear(String page, String arg, Map<String, String> map, View view) {

    }

    @Override
    public void viewClick(String page, String controlName, Map<String, String> map) {

    }

    @Override
    public void pageEnter(Object page, String pageTag) {

    }

    /**
     * Later values replace earlier ones for the same key.
     */
    public void updateParams(Map<String, String> param) {
        params.putAll(param);
    }

    /**
     * Builds a standalone finished node; for example, start 100 and end 350 give cost 250.
     */
    public static TimeNode buildNode(String name, long start, long end) {
        TimeNode timeNode = new TimeNode(name);
        timeNode.start(start);
        timeNode.end(end);
        return timeNode;
    }


}
