/*
 * Gathers Weex performance figures for one page and reports them to AppMonitor as one record.
 * Construction registers a dimension set and a measure set, built from the two name arrays, under
 * a fixed module and point. onStageWithTime and addProperty then fill in values, accepting only
 * names from those arrays. commit sends the dimensions together with every recorded measure.
 * Values stay in the object after commit, so a second commit sends them again. In debug builds
 * toString renders the recorded values as JSON.
 */
package com.alibaba.wireless.weex.monitor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.taobao.weex.WXEnvironment;

import java.util.HashMap;

public class AliApmMonitor {

    private static final String MONITOR_MODULE = "weex_performance";

    private static final String MONITOR_POINT = "weex_performance_detail";


    /**
     * Dimension names. Each constant's value is a key registered with AppMonitor and accepted by
     * addProperty.
     */
    public static class Dimensions {
        public final static String pageName = "pageName";//页面名称

        public final static String wx_biz_id = "wxBizID";//业务ID

        public final static String wx_sdk_version = "wxSDKVersion";//SDK版本
        public final static String wx_request_type = "wxRequestType";//请求类型
        public final static String wx_degrade = "wxDegrade";//是否降级
    }
    /**
     * Measure names. All 21 appear in MONITOR_MEASURES, so each is registered and accepted by
     * onStageWithTime.
     */
    public static class Stages {
        public final static String wx_max_component_count = "wxMaxComponentCount";//组件个数
        public final static String wx_first_interaction_view = "wxFirstInteractionView";//首个可交互点
        public final static String wx_bundle_size = "wxBundleSize";//bundle大小

        public final static String wx_start_down_load_bundle = "wxStartDownLoadBundle";//下载bundle开始时间点
        public final static String wx_end_down_load_bundle   =   "wxEndDownLoadBundle";//下载bundle结束时间点

        public final static String wx_render_time_origin      =   "wxRenderTimeOrigin";//渲染引擎初始化时间点
        public final static String wx_start_load_bundle      =   "wxStartLoadBundle";//bundle加载开始时间点
        public final static String wx_end_load_bundle        =   "wxEndLoadBundle";//bundle加载结束时间点

        public final static String wx_fs_render              =   "wxFsRender";//所有非异步数据渲染完成时间

        public final static String wx_interaction            =   "wxInteraction";//可交互时间

        public final static String wx_js_async_data_start      =   "wxJSAsyncDataStart";//异步数据请求开始
        public final static String wx_js_async_data_end        =   "wxJSAsyncDataEnd";//异步数据请求结束

        public final static String mLoadPageConfig            = "mLoadPageConfig";//页面获取配置时间
        public final static String mLoadJsBundleByNet         = "mLoadJsBundleByNet";//从服务端获取js bundle的时间消耗
        public final static String mLoadJsBundleByCache       = "mLoadJsBundleByCache";//从本地缓存中获取js bundle时间消耗
        public final static String mDataArrive                = "mDataArrive";//网络请求耗时
        public final static String mDataRequest               = "mDataRequest";//向离线预请求服务请求的时间
        public final static String mWeexDegrade               = "mWeexDegrade";//是否降级成native
        public final static String wxFSCallJsTotalNum         = "wxFSCallJsTotalNum";//1s内js调用native的次数
        public final static String wxInteractionScreenViewCount = "wxInteractionScreenViewCount";//可交互组件throttle的次数
        public final static String wxInteractionComponentCreateCount = "wxInteractionComponentCreateCount";//可交互逻辑trhottle的次数


    }

    private static final String TAG = "AliAPMMonitor";

    /**
     * 维度集
     */
    private static final String[] MONITOR_DIMENSIONS = {
                                                       //pageName
                                                        Dimensions.pageName,
            //wxBizID
            Dimensions.wx_biz_id,
                                                       //wxSDKVersion
                                                        Dimensions.wx_sdk_version,
                                                        //wxRequestType
                                                        Dimensions.wx_request_type,
                                                        //wxDegrade
                                                        Dimensions.wx_degrade
    };

    /**
     * 指标数据
     */
    private static final String[] MONITOR_MEASURES = {
                                                    //组件个数
                                                    Stages.wx_max_component_count,
                                                     //bundle大小
                                                     Stages.wx_bundle_size,
                                                        //下载bundle开始时间点
                                                        Stages.wx_start_down_load_bundle,
                                                         //下载bundle结束时间点
                                                    Stages.wx_end_down_load_bundle,
                                                     //渲染引擎初始化时间点
                                                    Stages.wx_render_time_origin,
                                                        //首个可交互点
                                                      Stages.wx_first_interaction_view,
                                                      //bundle加载开始时间点
                                                        Stages.wx_start_load_bundle,
                                                        //bundle加载结束时间点
                                                        Stages.wx_end_load_bundle,
                                                        //所有非异步数据渲染完成时间
                                                        Stages.wx_fs_render,
            //可交互时间
                                                    Stages.wx_interaction,
                                                        //异步数据请求开始
                                                    Stages.wx_js_async_data_start,
                                                       //异步数据请求结束
                                                      Stages.wx_js_async_data_end,
            //页面获取配置时间
                                                      Stages.mLoadPageConfig,
            //从服务端获取js bundle的时间
                                                        Stages.mLoadJsBundleByNet,
                                                        //从本地缓存中获取js bundle时间
                                                        Stages.mLoadJsBundleByCache,
                                                        //网络请求耗时
                                                        Stages.mDataArrive,
            //向离线预请求服务请求的时间
                                                        Stages.mDataRequest,
            //是否降级成native
                                                        Stages.mWeexDegrade,
            //1s内js调用native的次数
                                                        Stages.wxFSCallJsTotalNum,
            //可交互组件throttle的次数
                                                        Stages.wxInteractionScreenViewCount,
                                                        //可交互逻辑trhottle的次数
                                                        Stages.wxInteractionComponentCreateCount,

    };

    /**
     * Recorded measure values by stage name. A repeated stage overwrites its earlier value.
     * getQuotas returns this same map, so entries put through it are also sent by commit.
     */
    HashMap<String, Double> quotas;
    /**
     * Dimension values sent with each commit. It is created in init, so it is set once
     * construction finishes.
     */
    private DimensionValueSet mDimensionSet;

    public HashMap<String, Double> getQuotas() {
        return quotas;
    }

    /**
     * Returns the same set that commit sends, not a copy.
     */
    public DimensionValueSet getDimensions() {
        return mDimensionSet;
    }

    /**
     * The flag is per instance, so init runs once for each monitor, and every new monitor
     * registers with AppMonitor again.
     */
    private boolean inited = false;

    /**
     * The quota map starts empty, and registration happens before the constructor returns, so
     * values can be recorded right away.
     */
    public AliApmMonitor() {
        quotas = new HashMap<String, Double>();
        init();
    }

    private void init() {
        // The class-wide lock makes concurrent constructions register one at a time, even though
        // the flag it guards is per instance.
        synchronized (AliApmMonitor.class) {
            if (inited) {
                return;
            }
            inited = true;
            mDimensionSet = DimensionValueSet.create();
            StringBuilder sb = new StringBuilder("AliAPM维度集:");

            // Every name in MONITOR_DIMENSIONS becomes a dimension, in array order.
            DimensionSet dimensionSet = DimensionSet.create();
            for (String dimension : MONITOR_DIMENSIONS) {
                dimensionSet.addDimension(dimension);
                // Names are added to the log text only when the APK is debuggable. The text itself
                // is logged only when Global.isDebug is true. Measures are appended without
                // separators.
                if (WXEnvironment.isApkDebugable()) {
                    sb.append(dimension).append("||");
                }
            }

            sb.append("AliAPM指标集:");

            // Every one of the 21 names in MONITOR_MEASURES becomes a measure.
            MeasureSet measureSet = MeasureSet.create();
            for (String measure : MONITOR_MEASURES) {
                measureSet.addMeasure(new Measure(measure));
                if (WXEnvironment.isApkDebugable()) {
                    sb.append(measure);
                }
            }

            if (Global.isDebug()) {
                Log.d(TAG, sb.toString());
            }
            // Registers the five dimensions and 21 measures under the fixed module and point names
            // that commit uses.
            AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, measureSet, dimensionSet);

            // Each record carries wxDegrade 0 unless addProperty later sets another value.
            addProperty(Dimensions.wx_degrade, "0");
        }
    }

    /**
     * 判定是否支持该维度
     */
    public boolean containsDimension(String dimension) {
        // True only for the five names in MONITOR_DIMENSIONS. A null name matches nothing.
        for (int i = 0; i < MONITOR_DIMENSIONS.length; i++) {
            if (!TextUtils.isEmpty(MONITOR_DIMENSIONS[i]) && MONITOR_DIMENSIONS[i].equals(dimension)) {
                return true;
            }
        }
        if (Dimensions.pageName.equals(dimension)) {//页面名称
            return true;
        }
        if (Dimensions.wx_biz_id.equals(dimension)) {//业务ID
            return true;
        }
        if (Dimensions.wx_sdk_version.equals(dimension)) {//版本
            return true;
        }
        if (Dimensions.wx_request_type.equals(dimension)) {//请求类型
            return true;
        }
        if (Dimensions.wx_degrade.equals(dimension)) {//降级
            return true;
        }
        return false;
    }

    /**
     * 判定是否支持该指标
     */
    public boolean containsStage(String stage) {
        // True for any of the 21 names in MONITOR_MEASURES, including mWeexDegrade and the three
        // count measures. Any other name, or null, gives false.
        for (int i = 0; i < MONITOR_MEASURES.length; i++) {
            if (!TextUtils.isEmpty(MONITOR_MEASURES[i]) && MONITOR_MEASURES[i].equals(stage)) {
                return true;
            }
        }
        if (Stages.wx_max_component_count.equals(stage)) {//组件个数
            return true;
        }
        if (Stages.wx_first_interaction_view.equals(stage)) {//首个可交互点
            return true;
        }
        if (Stages.wx_bundle_size.equals(stage)) {//bundle大小
            return true;
        }
        if (Stages.wx_start_down_load_bundle.equals(stage)) {
            return true;
        }
        if (Stages.wx_end_down_load_bundle.equals(stage)) {
            return true;
        }
        if (Stages.wx_render_time_origin.equals(stage)) {
            return true;
        }
        if (Stages.wx_start_load_bundle.equals(stage)) {
            return true;
        }
        if (Stages.wx_end_load_bundle.equals(stage)) {
            return true;
        }
        if (Stages.wx_fs_render.equals(stage)) {
            return true;
        }
        if (Stages.wx_interaction.equals(stage)) {
            return true;
        }
        if (Stages.wx_js_async_data_start.equals(stage)) {
            return true;
        }
        if (Stages.wx_js_async_data_end.equals(stage)) {
            return true;
        }
        if (Stages.mLoadPageConfig.equals(stage)) {
            return true;
        }
        if (Stages.mLoadJsBundleByNet.equals(stage)) {
            return true;
        }
        if (Stages.mLoadJsBundleByCache.equals(stage)) {
            return true;
        }
        if (Stages.mDataArrive.equals(stage)) {
            return true;
        }
        if (Stages.mDataRequest.equals(stage)) {
            return true;
        }
        return false;
    }

    /**
     * Unknown stages are dropped without notice. For example, onStageWithTime("wxBundleSize",
     * 2048) stores 2048.0, and a later call with 4096 replaces it.
     */
    public void onStageWithTime(String stage, double value) {
        if (containsStage(stage)) {
            quotas.put(stage, value);
        }
    }

    /**
     * Keys outside the five registered dimensions are ignored.
     */
    public void addProperty(String key, String value) {
        if (containsDimension(key)) {
            if (mDimensionSet != null) {
                mDimensionSet.setValue(key, value);
            }

        }
    }

    public void commit() {
        // inited is set during construction, so this check passes for any constructed monitor.
        if (!inited) {
            return;
        }

        if (mDimensionSet != null) {
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            // Only measures recorded so far are sent. quotas is not cleared here, so the same
            // values go out again on the next commit.
            for (String measure : quotas.keySet()) {
                measureValueSet.setValue(measure, quotas.get(measure).doubleValue());
            }

            // Sends the dimension values and measure values as one record under the module and
            // point registered in init.
            AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, mDimensionSet, measureValueSet);
        }

    }

    @Override
    public String toString() {
        // Measures are written as whole-number strings: 123.9 becomes "123" because longValue
        // truncates.
        if (Global.isDebug()) {
            JSONObject jobj = new JSONObject();
            //求出measure
            for (String key : quotas.keySet()) {
                Double value = quotas.get(key);
                if (value != null) {
                    jobj.put(key, "" + value.longValue());
                }
            }
            //求出dimension
            DimensionValueSet dimensionValueSet = mDimensionSet;
            if (dimensionValueSet != null) {
                // Dimension values are added under their own keys, after the measures.
                for (String key : dimensionValueSet.getMap().keySet()) {
                    jobj.put(key, dimensionValueSet.getValue(key));
                }
            }
            return jobj.toString();
        } else {
            // Outside debug mode the default Object description is returned.
            return super.toString();
        }
    }
}
