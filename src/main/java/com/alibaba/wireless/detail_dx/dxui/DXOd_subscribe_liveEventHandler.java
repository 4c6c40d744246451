/*
 * Subscribes the user to a live broadcast when a DinamicX component is tapped. handleEvent turns
 * the first event argument into a LiveSubscribeModel and logs the click. It then sends a
 * logged-out user to login, or sends a subscribe request when the user is logged in and the model
 * is not yet subscribed. On a "success" result, work posted through Handler_ sets
 * liveModel.liveSubscribeModel.subscribed in the component data and rebinds the component from
 * that same data. It then shows a custom toast if calendar permission is held and asks the
 * calendar plugin for a reminder.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.google.android.material.snackbar.Snackbar;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * DinamicX预约直播事件处理
 */

public class DXOd_subscribe_liveEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_OD_SUBSCRIBE_LIVE = -3393499251306961900L;


    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, final Object[] args, final DXRuntimeContext context) {
        // With no argument there is no model to read, so the tap is ignored and is not even
        // logged.
        if (args == null || args.length <= 0) {
            return;
        }

        // Writing the argument to JSON and parsing it back turns whatever object the template
        // passed into the typed model; a null argument gives a null model, which the later checks
        // guard against.
        final LiveSubscribeModel model = JSON.parseObject(JSON.toJSONString(args[0]),
            LiveSubscribeModel.class);

        //获取offerId
        final String offerId = getOfferIdFromComponentData(context.getData());
        // The click is logged before the login check, so taps by logged-out users are counted too;
        // a null model logs a null liveId.
        utLog("live_subscribe_click", offerId, model != null ? model.liveId : null);

        // A logged-out user only gets the login prompt; nothing here repeats the subscribe
        // afterwards, so the user has to tap again.
        if (AliMemberHelper.getService().isLogin()) {
            // A model that is already subscribed sends no request, so repeated taps do not send
            // the subscription twice.
            if (model != null && !model.subscribed) {
                subscribe(offerId, model, context.getRootView(), context.getData(), context);
            }
        } else {
            AliMemberHelper.getService().login(true);
        }

    }

    private void utLog(String controlName, String offerId, String liveId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("offerId", offerId);
        map.put("liveId", liveId);
        UTLog.pageButtonClickExt(controlName, map);
    }

    /**
     * Reads offerModel.offerDetail.offerId; a null data object or any missing level throws
     * NullPointerException, which is caught, so the result falls back to "".
     */
    private String getOfferIdFromComponentData(JSONObject data) {
        String offerId = "";
        try {
            offerId = data.getJSONObject("offerModel")
                .getJSONObject("offerDetail")
                .getString("offerId");
        } catch (NullPointerException npe) {
        }

        return offerId;
    }

    /**
     * 预约直播的接口
     */
    private void subscribe(final String offerId, final LiveSubscribeModel model, final View view,
                           final JSONObject original,
                           final DXRuntimeContext context) {

        // The model must be non-null here; handleEvent only calls this after checking that.
        NetService service = ServiceManager.get(NetService.class);

        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.ali.subscribe.addwsubbuymsg";
        api.VERSION = "1.0";
        // liveStartTime is sent unchanged as both expiredTime and startTime.
        api.put("expiredTime", model.liveStartTime);
        api.put("startTime", model.liveStartTime);
        api.put("subjectId", model.liveId);
        api.put("bizType", "1688video");
        api.put("isNeedPush", true);

        JSONObject pushParams = new JSONObject();
        pushParams.put("channelId", "huodongzhongxin");
        pushParams.put("title", model.subscribeTitle);
        pushParams.put("url", model.subscribeLink);

        // The push parameters go to the API as a JSON string, not as a nested object.
        api.put("params", pushParams.toJSONString());

        // The request runs asynchronously; a null result, an API failure, null data or a result
        // other than "success" ends silently with no UI change.
        service.asynConnect(new NetRequest(api, JSONObject.class), new NetDataListener() {
            @Override
            public void onProgress(String netTaskId, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null) {
                    return;
                }

                if (netResult.isApiSuccess() && netResult.data != null) {
                    JSONObject resultJSONObject = (JSONObject) netResult.data;
                    // Expects the response shape data.result; a missing data object throws, and
                    // the throw is caught below.
                    try {
                        JSONObject resultData = resultJSONObject.getJSONObject("data");
                        String isSuccess = resultData
                            .getString("result");
                        //预约成功
                        if ("success".equals(isSuccess)) {
                            //更新内容
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs later on the handler thread, outside the surrounding
                                    // try. It changes the same JSONObject that the component was
                                    // bound with, and needs the path liveModel.liveSubscribeModel
                                    // to exist.
                                    original.getJSONObject("liveModel")
                                        .getJSONObject("liveSubscribeModel")
                                        .put("subscribed", true);

                                    //更新当前组件UI
                                    updateData(view, original, context.getDxUserContext());

                                    //弹出toast
                                    if (PermissionHelper.hasPermissions(view.getContext(),
                                            "android.permission.WRITE_CALENDAR")) {
                                        // The toast depends on the calendar permission already
                                        // being granted; the calendar call below runs either way.
                                        showToast(view, model);
                                    }

                                    // The Activity found by climbing to the content view is the
                                    // context handed to the calendar plugin.
                                    setCalendar(getActivity(view), offerId, model);
                                }
                            });
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds a long Snackbar, hides its own message text, removes the padding and inserts the
     * toast layout at index 0 so the custom view takes the message's place.
     */
    private void showSnack(Context context, View view, LiveSubscribeModel subscribeModel) {
        // 1.创建Snackbar
        Snackbar snackbar = Snackbar.make(view, "hahaha", Snackbar.LENGTH_LONG);
        // 2.拿到Snackbar的xml布局
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout)snackbar.getView();
        // 3.拿到自己布局文件中的TextView
        TextView tv = (TextView) layout.findViewById(R.id.snackbar_text);
        // 4.隐藏
        tv.setVisibility(View.INVISIBLE);
        // 5.拿到自己的xml布局
        View inflate = LayoutInflater.from(context).inflate(R.layout.live_subscribe_toast_layout, null, false);
        // 6.设置没有padding
        layout.setPadding(0, 0,0, 0);
        // 7.把自己的xml布局增加到snackbar中
        layout.addView(inflate, 0);
        snackbar.show();
    }

    /**
     * Inflates the toast layout and makes taps on toast_container open subscribeToastLink. The
     * toast is built on the application context, centred and shown for the long duration.
     */
    private void showToast(View view, final LiveSubscribeModel subscribeModel) {
        View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.live_subscribe_toast_layout, null);
        contentView.findViewById(R.id.toast_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse(subscribeModel.subscribeToastLink));
            }
        });
        Toast toast = new Toast(AppUtil.getApplication());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(contentView);
        toast.show();
    }

    /**
     * Reads a field declared directly on the object's runtime class, forcing access. Inherited
     * fields are not searched, and a missing field reaches the caller as NoSuchFieldException.
     */
    private Object getField(Object object, String field)
        throws NoSuchFieldException, IllegalAccessException {
        Field declaredField = object.getClass().getDeclaredField(field);
        if (declaredField != null) {
            declaredField.setAccessible(true);
            return declaredField.get(object);
        }
        return null;
    }

    /**
     * Climbs from the view through its ancestors. It returns the first CoordinatorLayout, or the
     * content FrameLayout if that comes first; otherwise it returns the last other FrameLayout
     * passed, or null. Example: inside FrameLayout A inside FrameLayout B, with neither being
     * content, it returns B.
     */
    private ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    /**
     * 设置日历
     */
    private void setCalendar(Context context, String offerId, final LiveSubscribeModel model) {
        // Start and end are both liveStartTime, so the reminder is an event with no length; the
        // subscribe link goes in as its content.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("notifyTimeOffset", "");
        param.put("startTime", model.liveStartTime);
        param.put("endTime", model.liveStartTime);
        param.put("title", model.subscribeTitle);
        param.put("content", model.subscribeLink);
        try {
            // Both the plugin's success and failure callbacks and any throwable are ignored, so a
            // failed calendar write leaves no trace here.
            PluginCenter.getInstance().callPluginMethod(context, "calendar", "setNotification", JSON.toJSONString(param), new IPluginCallback() {
                @Override
                public void callSuccess(PluginResult pluginResult) {
                }

                @Override
                public void callFailed(PluginResult pluginResult) {

                }
            });
        } catch (Throwable throwable) {
        }
        // Logged after the plugin call whatever its outcome, including when it threw.
        utLog("live_calendar_write", offerId, model.liveId);
    }

    /**
     * Rebinds only when the user context is a DinamicContext whose UI component has a renderer.
     * The changed JSON is copied into a new DinamicComponentData and bound.
     */
    protected void updateData(final View rootView, final JSONObject original,
                              final Object dinamicContext) {
        // This post is made from inside work that is already posted, so the rebind runs one
        // handler turn later still.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (rootView != null && dinamicContext != null && dinamicContext instanceof DinamicContext) {
                    final DinamicContext mContext = (DinamicContext) dinamicContext;
                    DinamicUIComponent uiComponent = mContext.getUiComponent();
                    if (uiComponent != null && uiComponent.getDinamicRender() != null) {
                        DinamicComponentData data = new DinamicComponentData();
                        data.putAll(original);
                        uiComponent.bindData(data);
                    }
                }
            }
        });
    }

    /**
     * Climbs parents until a parent's id is android.R.id.content and returns that view's context
     * cast to Activity. The view must sit under the activity's content view.
     */
    public Activity getActivity(View view) {
        ViewParent parent = view.getParent();
        while (view != null && ((ViewGroup) parent).getId() != android.R.id.content) {
            parent = view.getParent();
            view = (ViewGroup) parent;
        }
        return (Activity)((ViewGroup)parent).getContext();
    }

    /**
     * The field names match the JSON keys of the event argument, because parseObject fills the
     * fields by name.
     */
    private static class LiveSubscribeModel {
        public boolean subscribed;
        public String subscribeTitle;
        public String subscribeLink;
        public String subscribeToastLink;
        public String liveStartTimeStr;
        public String liveStartTime;
        public String liveId;
    }
}
