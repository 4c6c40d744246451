/*
 * Hosts a Weex page in a popup and lets that page drive the popup through WindVane events.
 * showPackage registers a render listener and renders into a FrameLayout created in
 * onCreateContentView, and the popup is shown only after rendering succeeds. Between onStart and
 * onStop the popup is registered with WVEventService, and onStop also destroys the Weex container.
 * Event id 3005, carrying a JSON string, can trigger a share event, close the popup, or close it
 * and post an offer-list event through LiveEventCenter.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.view.weex.AbsContainer;
import com.alibaba.wireless.livecore.view.weex.WeexContainer;

public class WeexPopupWindow extends BasePopupWindow implements WVEventListener {

    private WeexContainer mWeexContiner;
    private FrameLayout parent;

    public WeexPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        parent = new FrameLayout(mContext);
        mWeexContiner = new WeexContainer(mContext, parent);
        return parent;
    }

    /**
     * Requires onCreateContentView to have run, since mWeexContiner is created there; the listener
     * is registered before render is called.
     */
    public void showPackage(String packgName) {
        mWeexContiner.registerListener(new AbsContainer.IRenderLisener() {
                    @Override
                    public void renderSuccess(View view) {
                        // mContext is cast to Activity, so the popup must be built with an
                        // Activity context; showing is skipped while that activity is finishing.
                        if (parent != null && ! ((Activity) mContext).isFinishing()) {
                            parent.setBackgroundColor(Color.TRANSPARENT);
                            WeexPopupWindow.this.show();
                        }
                    }

                    @Override
                    public void renderError(String error) {

                    }

                    @Override
                    public void onRenderTimeOut() {
                        // On a render timeout the container is destroyed and the popup is never
                        // shown.
                        if (mWeexContiner != null) {
                            mWeexContiner.onDestroy();
                        }
                    }
                });
        mWeexContiner.render(packgName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here is paired with removal in onStop, so events reach the popup only while
        // it is started.
        WVEventService.getInstance().addEventListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WVEventService.getInstance().removeEventListener(this);
        mWeexContiner.onDestroy();
    }

    /**
     * Returns null for every event; only id 3005 with a non-empty String as its first argument is
     * examined.
     */
    @Override
    public WVEventResult onEvent(int id, WVEventContext wvEventContext, Object... objects) {
        switch (id) {
            case 3005:
                if (objects == null || objects.length == 0) {
                    break;
                }
                if (objects[0] instanceof String) {
                    String data = (String) objects[0];
                    if (TextUtils.isEmpty(data)) {
                        break;
                    }

                    // Malformed JSON and a null "param" value are ignored.
                    JSONObject jsonObject;
                    try {
                        jsonObject = JSON.parseObject(data);
                    } catch (Exception e) {
                        break;
                    }
                    if (jsonObject == null) {
                        break;
                    }
                    String event = jsonObject.getString("event");
                    // Only this event name is acted on, with param.type choosing the action; a
                    // missing or null param, or any other type, does nothing.
                    if ("__820aniversary_wap_action__".equals(event)) {
                        if (jsonObject.containsKey("param")) {
                            JSONObject param = jsonObject.getJSONObject("param");
                            String type = param == null ? null : param.getString("type");
                            // Sharing posts InteractiveEvent 5017 and leaves the popup open, while
                            // the offer-list type dismisses first and then posts 5015.
                            if ("_share_live_".equals(type)) {
                                LiveEventCenter.getDefault()
                                        .post(new InteractiveEvent<InteractiveEvent>(5017, null));
                            } else if ("_close_pop_page_".equals(type)) {
                                dismiss();
                            } else if ("_show_offer_list_".equals(type)) {
                                dismiss();
                                LiveEventCenter.getDefault()
                                        .post(new InteractiveEvent<InteractiveEvent>(5015, null));
                            }
                        }
                    }
                    break;
                }
                break;
            default:
                break;
        }
        return null;
    }
}
