/*
 * Holds the outcome of handling one event. Key/value data lives in a fastjson JSONObject, and the
 * outcome text is stored in that same object under the "ret" key. A separate success flag and the
 * event's source, target and Android Context sit beside it.
 */
package com.alibaba.wireless.event.callback;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EventResult {
    private JSONObject result = new JSONObject();
    private boolean success;
    private Object source;
    private Object target;
    private Context context;

    public EventResult() {
    }

    public EventResult(HashMap<String, Object> data) {
        if (data != null) {
            result.putAll(data);
        }
    }

    /**
     * Keeps the caller's object by reference rather than copying it, so later addData or setResult
     * calls write into that same JSONObject.
     */
    public void setData(JSONObject json){
        this.result = json;
    }

    public void setData(Map<String, Object> data){
        // Clearing first means any earlier "ret" value from setResult is dropped along with the
        // other keys.
        result.clear();
        result.putAll(data);
    }

    public void addData(String key, Object ele){
        // An empty key or a null value is silently ignored, leaving the existing entry for that
        // key untouched.
        if(TextUtils.isEmpty(key)){
            return;
        }
        if(ele == null){
            return;
        }
        result.put(key, ele);
    }

    /**
     * 事件处理结果, 可用于对处理失败的情况进行描述
     * @param result
     */
    public void setResult(String result){
        this.result.put("ret", result);
    }

    public String getResult(){
        return result.getString("ret");
    }

    public void setSuccess(boolean success){
        this.success = success;
    }

    public boolean isSeccuss(){
        return this.success;
    }

    public JSONObject getData(){
        return result;
    }

    public HashMap<String, Object> getDataMap(){
        // Shallow copy: adding or removing keys in the returned map does not change the stored
        // data, but "ret" is included.
        return new HashMap<>(result);
    }

    public Object getSource() {
        return source;
    }

    public Object getTarget() {
        return target;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
