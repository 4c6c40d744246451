/*
 * Generic Weex wrapper around an MPAndroidChart Chart view that maps common attributes onto the
 * host and exposes JS methods to clear, redraw and animate. The view can be created after the
 * component. So setData, clearData, invalidate and the three animate methods check getHostView(),
 * and when it is null they store their name and arguments in mLazyCalls under mLock.
 * onHostViewInitialized drains that queue in the order the calls were made and re-invokes each
 * method. Subclasses override setData to build real data and must call super so the deferral still
 * happens.
 */
package com.alibaba.wireless.plugin.ui.chart;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.ui.chart.data.QAPChartLegend;
import com.alibaba.wireless.plugin.ui.chart.data.QAPChartXAxis;
import com.github.mikephil.charting.charts.Chart;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.LinkedList;

public abstract class WXQAPChartBase<T extends Chart<?>> extends WXComponent<T> {
    public WXQAPChartBase(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXQAPChartBase(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXQAPChartBase(WXSDKInstance instance, WXVContainer parent, String instanceType, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceType, isLazy, basicComponentData);
    }

    public WXQAPChartBase(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    // Calls made before the host view exists, replayed in onHostViewInitialized
    protected LinkedList<LazyCall> mLazyCalls;
    /**
     * Guards both lazy creation of mLazyCalls in rememberLazyCall and draining it during replay.
     */
    protected final Object mLock = new Object();


    /**
     * A deferred call: the method name plus the varargs array from rememberLazyCall. Primitive
     * arguments are stored boxed, and a call without arguments holds an empty array.
     */
    protected class LazyCall {
        String method;
        Object[] params;

        public LazyCall(String method, Object[] params) {
            this.method = method;
            this.params = params;
        }
    }


    @Override
    public void addEvent(String type) {
        super.addEvent(type);
    }

    @Override
    protected void removeEventFromView(String type) {
        super.removeEventFromView(type);
    }

    /**
     * Common keys are handled here and unmatched keys fall through to WXComponent. noDataText,
     * backgroundColor, dragDecelerationFrictionCoef and drawMarkers use the host view directly.
     * data and animate route through methods that queue themselves when the view is missing.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "extraOffsets":
                setExtraOffsets(String.valueOf(param));
                return true;
            case "noDataText":
                getHostView().setNoDataText(String.valueOf(param));
                return true;
            case "backgroundColor":
                getHostView().setBackgroundColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "data":
                // This is a virtual call, so the subclass setData runs, and the "data" attribute
                // and the JS method share one path.
                setData(String.valueOf(param));
                return true;
            case "xAxis":
                setXAxis(String.valueOf(param));
                return true;
            case "legend":
                setLegend(String.valueOf(param));
                return true;
            case "animate":
                animate(String.valueOf(param));
                return true;
            case "dragDecelerationFrictionCoef":
                // If the value can't be read, the view's current coefficient is passed back as the
                // fallback, leaving it unchanged.
                getHostView().setDragDecelerationFrictionCoef(WXUtils.getFloat(param, getHostView().getDragDecelerationFrictionCoef()));
                return true;
            case "drawMarkers":
                // The fallback is false, and enabling markers also installs a default-styled
                // marker.
                setEnableMarker(WXUtils.getBoolean(param, false));
                return true;
            case "markerStyle":
                setMarkerStyle(String.valueOf(param));
                return true;
        }

        return super.setProperty(key, param);
    }

    @Override
    protected void onHostViewInitialized(T host) {
        super.onHostViewInitialized(host);
        synchronized (mLock) {
            if (mLazyCalls != null && !mLazyCalls.isEmpty()) {
                while (!mLazyCalls.isEmpty()) {
                    // pop() takes from the head while rememberLazyCall appends at the tail, so
                    // calls replay in call order. For example, setData then animateX(500) draws
                    // the data before animating it.
                    LazyCall lazyCall = mLazyCalls.pop();
                    if ("setData".equals(lazyCall.method)) {
                        // Replay re-enters the public methods, which now act on the view. If one
                        // queued itself again, the nested synchronized on mLock would not block,
                        // because Java monitors are reentrant.
                        setData((String) lazyCall.params[0]);
                    } else if ("clearData".equals(lazyCall.method)) {
                        clearData();
                    } else if ("invalidate".equals(lazyCall.method)) {
                        invalidate();
                    } else if ("animateX".equals(lazyCall.method)) {
                        // The casts match the boxed Integer values stored by the animate methods.
                        // A name not matched here is removed and ignored.
                        animateX((Integer) lazyCall.params[0]);
                    } else if ("animateY".equals(lazyCall.method)) {
                        animateY((Integer) lazyCall.params[0]);
                    } else if ("animateXY".equals(lazyCall.method)) {
                        animateXY((Integer) lazyCall.params[0], (Integer) lazyCall.params[1]);
                    }
                }
            }
        }
    }

    @JSMethod
    public void clearData() {
        if (getHostView() != null) {
            getHostView().clear();
        } else {
            rememberLazyCall("clearData");
        }
    }

    @JSMethod
    public void invalidate() {
        if (getHostView() != null) {
            // postInvalidate only schedules a redraw and may be called from a non-UI thread.
            getHostView().postInvalidate();
        } else {
            rememberLazyCall("invalidate");
        }
    }

    @JSMethod
    public void animateX(int millis) {
        if (getHostView() != null) {
            getHostView().animateX(millis);
        } else {
            rememberLazyCall("animateX", millis);
        }
    }

    @JSMethod
    public void animateY(int millis) {
        if (getHostView() != null) {
            getHostView().animateY(millis);
        } else {
            rememberLazyCall("animateY", millis);
        }
    }

    @JSMethod
    public void animateXY(int xMillis, int yMillis) {
        if (getHostView() != null) {
            getHostView().animateXY(xMillis, yMillis);
        } else {
            rememberLazyCall("animateXY", xMillis, yMillis);
        }
    }

    /**
     * Expects JSON such as {"direction":"xy","duration":800}, which becomes animateXY(800, 800). A
     * missing duration reads as 0. All errors, including a null parse result, are logged and never
     * rethrown.
     */
    @WXComponentProp(name = "animate")
    public void animate(String animationStr) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(animationStr);
            String direction = jsonObject.getString("direction");
            int duration = jsonObject.getIntValue("duration");
            // Direction is compared upper-cased, so "x" and "X" match. A missing direction becomes
            // the label "null", which hits the default branch and throws.
            switch (direction != null ? direction.toUpperCase() : "null") {
                case "X":
                    animateX(duration);
                    break;
                case "Y":
                    animateY(duration);
                    break;
                case "XY":
                    animateXY(duration, duration);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown direction: " + direction);
            }
        } catch (Exception e) {
            WXLogUtils.e("WXQAPChartBase execute animate failed with: " + animationStr, e);
        }

    }

    /**
     * The base version parses nothing and only queues the string while the view is missing.
     * Overrides call this first, then do their own work only when the view exists.
     */
    @CallSuper
    public void setData(String data) {
        if (getHostView() == null) {
            rememberLazyCall("setData", data);
        }
    }

    /**
     * Accepts a JSON array in CSS order or a bare integer. One element sets all sides. Two are
     * [vertical, horizontal], three are [top, horizontal, bottom], and four are [top, right,
     * bottom, left]. More than four elements use only the first value for every side. For example,
     * [10, 20] gives top = bottom = 10 and left = right = 20.
     */
    public void setExtraOffsets(String extraOffset) {
        try {
            Object parsed = JSONObject.parse(extraOffset);
            if (parsed != null && parsed instanceof JSONArray && ((JSONArray) parsed).size() > 0) {
                float left, right, bottom, top;

                JSONArray array = (JSONArray) parsed;

                switch (array.size()) {
                    default: {
                        left = right = bottom = top = array.getFloatValue(0);
                        break;
                    }
                    case 2: {
                        top = bottom = array.getFloatValue(0);
                        left = right = array.getFloatValue(1);
                        break;
                    }
                    case 3: {
                        top = array.getFloatValue(0);
                        left = right = array.getFloatValue(1);
                        bottom = array.getFloatValue(2);
                        break;
                    }
                    case 4: {
                        top = array.getFloatValue(0);
                        right = array.getFloatValue(1);
                        bottom = array.getFloatValue(2);
                        left = array.getFloatValue(3);
                        break;
                    }
                }

                // The library takes left, top, right, bottom, which differs from the array's
                // top-first order.
                getHostView().setExtraOffsets(left, top, right, bottom);
            } else if (parsed instanceof Integer) {
                Float val = WXUtils.getFloat(extraOffset, null);
                if (val != null) {
                    getHostView().setExtraOffsets(val, val, val, val);
                }
            }
        } catch (Exception e) {
            Log.e("WXQAPChartBase", "setExtraOffsets() failed!", e);
        }
    }

    /**
     * The JSON is mapped onto QAPChartXAxis, which writes its values into the host's x axis. A
     * parse error or a null result is only logged.
     */
    private void setXAxis(String axisStr) {
        try {
            QAPChartXAxis axis = JSON.parseObject(axisStr, QAPChartXAxis.class);
            axis.fillXAxis(getHostView().getXAxis());
        } catch (Exception e) {
            WXLogUtils.e("LineChart.setXAxis() parse data failed :" + axisStr + " , error:" + e.getMessage());
        }

    }

    /**
     * Same pattern as setXAxis, but the parsed QAPChartLegend is applied to the host's legend.
     */
    private void setLegend(String legendStr) {
        try {
            QAPChartLegend legend = JSON.parseObject(legendStr, QAPChartLegend.class);
            legend.fillLegend(getHostView().getLegend());
        } catch (Exception e) {
            WXLogUtils.e("LineChart.setLegend() parse data failed :" + legendStr + " , error:" + e.getMessage());
        }
    }

    /**
     * Creates the queue on first use and appends at the tail. For example, animateXY(300, 400)
     * stores params = {300, 400} as Integer objects.
     */
    protected void rememberLazyCall(@NonNull String method, @Nullable Object... params) {
        synchronized (mLock) {
            if (mLazyCalls == null) {
                mLazyCalls = new LinkedList<>();
            }
            mLazyCalls.add(new LazyCall(method, params));
        }
    }

    /**
     * Enabling installs a new marker with default styling, because a null style skips parsing.
     * Disabling only stops drawing and leaves the current marker attached.
     */
    protected void setEnableMarker(boolean enable) {
        getHostView().setDrawMarkers(enable);
        if (enable) {
            setMarkerStyle(null);
        }
    }

    /**
     * Each call builds a fresh WXQAPChartMarkerView, so a style is not merged with an earlier one
     * and absent keys keep the view's defaults. The keys read are backgroundColor and textColor as
     * color strings, and textSize as a number. On a parse error the values applied before it stay,
     * and the marker is installed either way.
     */
    protected void setMarkerStyle(String style) {
        WXQAPChartMarkerView markerView = new WXQAPChartMarkerView(getContext());
        try {
            if (!TextUtils.isEmpty(style)) {
                JSONObject styleObject = JSON.parseObject(style);
                String bgColor = styleObject.getString("backgroundColor");
                if (bgColor != null) {
                    markerView.setMarkerBackgroundColor(WXResourceUtils.getColor(bgColor));
                }
                String textColor = styleObject.getString("textColor");
                if (textColor != null) {
                    markerView.setMarkerTextColor(WXResourceUtils.getColor(textColor));
                }

                Float textSize = styleObject.getFloat("textSize");

                if (textSize != null) {
                    markerView.setMarkerTextSize(WXUtils.getFloat(textSize));
                }

            }
        } catch (Exception e) {
            Log.e("WXQAPChartBase", "Parse marker style failed: ", e);
        }

        getHostView().setMarker(markerView);
    }
}
