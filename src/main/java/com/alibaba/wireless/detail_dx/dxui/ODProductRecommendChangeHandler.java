/*
 * Switches the selected tab of a recommendation component. handleEvent takes the tab title from
 * the first element of the sender list and the component data from userContext. onEvent marks the
 * matching entry of titleArr as selected and stores its index in currentIndex. The component is
 * then rebound on the Handler_ thread through the DinamicContext builder. Exceptions caused by
 * wrong argument types are swallowed and printed only in debug builds.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class ODProductRecommendChangeHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String event, Object sender, Object userContext, Object builder) {
        super.handleEvent(view, event, sender, userContext, builder);
        String title;
        JSONObject data;
        List list;
        try {
            list = (List) sender;
            // String.valueOf turns a null first element into "null", which then goes through
            // matching like any other title.
            title = String.valueOf(list.get(0));
            data = (JSONObject) userContext;
            if (null != userContext && null != view) {
                onEvent(view, title, data, builder);
            }
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private void onEvent(View view, String title, JSONObject data, Object builder) {
        JSONArray tabTitles = data.getJSONArray("titleArr");
        // Example: with titleArr [{title:"A"},{title:"B"}] and title "B", A gets selected=false, B
        // gets true and currentIndex becomes "1". With no match every tab is deselected and
        // currentIndex keeps its old value. With duplicate titles both are selected and the later
        // index wins.
        for (int tabIndex = 0; tabIndex < tabTitles.size(); tabIndex++) {
            JSONObject tab = tabTitles.getJSONObject(tabIndex);
            if (title.equals(tab.getString("title"))) {
                data.put("currentIndex", String.valueOf(tabIndex));
                tab.put("selected", true);
            } else {
                tab.put("selected", false);
            }
        }
        updateData(view, data, builder);
    }

    /**
     * Rebinds only when the builder is a DinamicContext whose UI component has a renderer, copying
     * the changed data into a new DinamicComponentData.
     */
    protected void updateData(final View rootView, final JSONObject origData, final Object builder) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (rootView != null && builder != null && builder instanceof DinamicContext) {
                    final DinamicContext mContext = (DinamicContext) builder;
                    DinamicUIComponent uiComponent = mContext.getUiComponent();
                    if (uiComponent != null && uiComponent.getDinamicRender() != null) {
                        DinamicComponentData data = new DinamicComponentData();
                        data.putAll(origData);
                        uiComponent.bindData(data);
                    }
                }
            }
        });
    }
}
