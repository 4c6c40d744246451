/*
 * Turns each incoming JSON object into zero or more ComponentInfo beans. Objects whose "component"
 * array is missing or empty are dropped. Each element of the array is emitted separately, after
 * fastjson's TypeUtils maps it onto ComponentInfo by field name.
 */
package com.taobao.message.container.dynamic.transform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.message.container.common.component.ComponentInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 将JsonObject转化成ComponentInfo
 */
public class ParseComponentInfoTransformer implements ObservableTransformer<JSONObject, ComponentInfo> {
    @Override
    public ObservableSource<ComponentInfo> apply(Observable<JSONObject> upstream) {
        return upstream.filter(jsonObject -> jsonObject.getJSONArray("component") != null)
                .map(jsonObject -> jsonObject.getJSONArray("component"))
                .filter(component -> component.size() > 0)
                .flatMapIterable(component -> component)
                .map(componentObj -> TypeUtils.castToJavaBean(componentObj, ComponentInfo.class));
    }
}
