/*
 * Works like a refresh event, but sets currentIndex at every depth of the bound data. setJsonData
 * walks the JSON tree recursively and overwrites each existing currentIndex value with the first
 * event parameter. handleEvent then rebinds the mutated data to the root view of the Dinamic
 * context.
 */
package com.alibaba.wireless.detail_dx.dxui.recommend;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class UISwitchEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        List params = (List) eventParams;
        final String sData = (String) params.get(0);
        JSONObject object = (JSONObject) data;
        try {
            // The bound data object is changed in place before rebinding, so later events see the
            // new index values.
            setJsonData(object, sData);
            Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), object, dinamicContext);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Objects recurse into each entry and arrays recurse into each element, while other values end
     * the walk. Only existing keys are overwritten; none are added. For example,
     * {"a":{"currentIndex":"0"},"b":[{"currentIndex":"1"}]} with "2" ends with both values set to
     * "2".
     */
    private void setJsonData(Object object, String data) {
        if (object instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) object;
            Set<Map.Entry<String, Object>> entries = jsonObject.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                Object oKey = entry.getKey();
                // A matching key has its value replaced and is not searched further, so anything
                // nested under currentIndex is left alone.
                if (oKey instanceof String && oKey.equals("currentIndex")) {
                    ((JSONObject) object).put("currentIndex", data);
                } else {
                    setJsonData(((JSONObject) object).get(oKey), data);
                }
            }
        }
        // JSONObject and JSONArray are separate types, so at most one of the two branches runs for
        // a given value.
        if(object instanceof JSONArray){
            JSONArray jsonArray = (JSONArray) object;
            for(int i = 0; i < jsonArray.size();i++){
                setJsonData(jsonArray.get(i), data);
            }
        }
    }
}
