/*
 * Base Dinamic event handler for pick cards. It unwraps the userContext JSON of a click and passes
 * it to onEvent, which subclasses override. It also offers helpers that build the tracking
 * arguments feedId, scm and clickDataArgs from either a JSONObject or a PickItemPOJO.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;

public class PickBaseEvent extends AbsDinamicEventHandler {
    @Override
    public void prepareBindEvent(View view, Object params, Object data) {
        super.prepareBindEvent(view, params, data);
    }

    @Override
    public void handleEvent(View view, Object params) {
        super.handleEvent(view, params);
    }

    @Override
    public void handleEvent(View view, String event, Object arguments, Object userContext, Object dinamicContext) {
        super.handleEvent(view, event, arguments, userContext, dinamicContext);
        try {
            // Anything other than a JSONObject is dropped, so onEvent never receives null data
            // from here. Exceptions thrown by subclasses are caught here and printed only in debug
            // builds.
            if (userContext != null && userContext instanceof JSONObject) {
                JSONObject data = (JSONObject) userContext;
                onEvent(view, data, dinamicContext);
            }
        } catch (Exception e) {
            if (Global.isDebug())
                e.printStackTrace();
        }
    }
    protected  void onEvent(View view, JSONObject data, Object dinamicContext){

    }
    protected HashMap<String,String> getUtArgs(JSONObject data){
        HashMap<String,String> args  = new HashMap<>();
        // A null card gives an empty map; keys missing from the JSON are stored as null values.
        if(data==null){

        }else {
            args.put("feedId",data.getString("feedId"));
            args.put("scm",data.getString("scm"));
            args.put("clickDataArgs",data.getString("clickDataArgs"));
        }
        return  args;
    }
    protected HashMap<String,String> getUtArgs(PickItemPOJO data){
        HashMap<String,String> args  = new HashMap<>();
        if(data==null){

        }else {
            // Concatenation turns the long into text, e.g. 42 becomes "42".
            args.put("feedId",data.feedId+"");
            args.put("scm",data.scm);
            args.put("clickDataArgs",data.clickDataArgs);
        }
        return args;
    }
}
