/*
 * Data for the navigator component: a title config plus a JSON list whose first entry
 * getSearchItem treats as the search item.
 */
package com.alibaba.wireless.home.component.navigator.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.widget.title.Config;

public class NavigatorPOJO implements ComponentData{
    public Config config;
    public JSONArray list;

    public JSONObject getSearchItem(){
        // A null or empty list yields null rather than an index error, so callers must null-check
        // the result.
        if(list!=null && list.size()>0){
            return list.getJSONObject(0);
        }
        return null;
    }
}
