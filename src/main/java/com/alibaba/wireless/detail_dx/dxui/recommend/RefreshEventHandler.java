/*
 * Handles a template event by writing its first parameter into the top-level currentIndex field of
 * the bound data. It then rebinds that same data to the root view of the Dinamic context, so any
 * template expression that reads currentIndex re-renders.
 */
package com.alibaba.wireless.detail_dx.dxui.recommend;

import android.view.View;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class RefreshEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        List params = (List) eventParams;
        final String sData = (String) params.get(0);
        JSONObject object = (JSONObject) data;
        try {
            // This only writes the key on the outermost object; nested currentIndex fields keep
            // their old values.
            object.put("currentIndex", sData);
            // Rebinding from the root view refreshes the whole rendered tree, not only the view
            // that fired the event.
            Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), object, dinamicContext);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
