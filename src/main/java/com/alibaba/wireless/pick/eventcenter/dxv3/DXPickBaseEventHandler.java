/*
 * Shared base for the card event handlers. handleEvent takes the bound JSON data, the root view
 * and the DinamicContext from the DinamicX runtime context and passes them to the subclass's
 * onEvent. Subclasses call getUtArgs to build tracking parameters and updateData to rebind the
 * card after editing its JSON in place.
 */
package com.alibaba.wireless.pick.eventcenter.dxv3;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

/**
 * @ClassName: DXPickBaseEventHandler
 * Description: 事件处理基类
 */
public abstract class DXPickBaseEventHandler extends DXAbsEventHandler {
    /**
     * Called only with a non-null view and data, and with a DinamicContext as context.
     */
    protected abstract void onEvent(View view, JSONObject data, Object context);

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    /**
     * 获取组件信息 回传给上层
     */
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // A null args array ends the event without calling onEvent.
        if (args == null) {
            return;
        }
        // Events whose user context is not a DinamicContext are dropped with no feedback.
        if (dxRuntimeContext != null && dxRuntimeContext.getDxUserContext() instanceof DinamicContext) {
            final DinamicContext dinamicContext = (DinamicContext) dxRuntimeContext.getDxUserContext();
            try {
                final JSONObject data = dxRuntimeContext.getData();
                final DXRootView view = dxRuntimeContext.getRootView();
                if (data != null && view != null) {
                    onEvent(view, data, dinamicContext);
                }
            } catch (Exception e) {
                // Any exception from onEvent is caught here; only debug builds show a toast and
                // print the stack trace.
                if (Global.isDebug()) {
                    ToastUtil.showToast("DXPickBaseEventHandler handleEvent error");
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * @param jsonObject 上报信息
     * @return HashMap
     */
    protected HashMap<String, String> getUtArgs(JSONObject jsonObject) {
        // Fills the three tracking keys feedId, scm and clickDataArgs. A null input gives an empty
        // map, and a missing key is stored with a null value.
        HashMap<String, String> map = new HashMap<>();

        if (jsonObject != null) {
            map.put("feedId", jsonObject.getString("feedId"));
            map.put("scm", jsonObject.getString("scm"));
            map.put("clickDataArgs", jsonObject.getString("clickDataArgs"));
        }
        return map;
    }

    protected HashMap<String, String> getUtArgs(PickItemPOJO pickItemPOJO) {
        HashMap<String, String> map = new HashMap<>();

        if (pickItemPOJO != null) {
            // The numeric feedId is turned into text by string concatenation.
            map.put("feedId", pickItemPOJO.feedId + "");
            map.put("scm", pickItemPOJO.scm);
            map.put("clickDataArgs", pickItemPOJO.clickDataArgs);
        }
        return map;
    }

    /**
     * 更新动态化组件
     */
    protected void updateData(final View rootView, final JSONObject original, final Object originalV3Context) {

        // The rebind is posted rather than run inline, so it happens after the calling callback
        // returns, and the checks below run at that later time.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (rootView != null && originalV3Context != null && originalV3Context instanceof DinamicContext) {
                    DinamicUIComponent component = ((DinamicContext) originalV3Context).getUiComponent();
                    if (component != null && component.getDinamicRender() != null) {
                        // A fresh component data is filled from the edited JSON and bound, so the
                        // render shows every in-place change the caller made.
                        DinamicComponentData componentData = new DinamicComponentData();
                        componentData.putAll(original);
                        component.bindData(componentData);
                    }
                }
            }
        });
    }

}
