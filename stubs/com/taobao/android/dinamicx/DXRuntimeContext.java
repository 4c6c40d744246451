// Stand-in for com.taobao.android.dinamicx.DXRuntimeContext (DinamicX renderer, not served): what a
// rendered template runs with: context, data, the caller's user context and the root view.
package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public class DXRuntimeContext {

    private final Context context;
    private final JSONObject data;
    private final Object dxUserContext;
    private final DXRootView rootView;

    public DXRuntimeContext(Context context, JSONObject data, Object dxUserContext, DXRootView rootView) {
        this.context = context;
        this.data = data;
        this.dxUserContext = dxUserContext;
        this.rootView = rootView;
    }

    public Context getContext() {
        return context;
    }

    public JSONObject getData() {
        return data;
    }

    public Object getDxUserContext() {
        return dxUserContext;
    }

    public DXRootView getRootView() {
        return rootView;
    }
}
