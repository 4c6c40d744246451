/*
 * Holds one action's URI in both parsed and string form, the data derived from it, and an optional
 * context and callback. Instances come only from create. Each constructor fills in whichever URI
 * form is missing and derives the data, and bindData later rewrites the URI string and derives
 * everything again.
 */
package com.taobao.message.container.common.action;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.action.util.ActionUtil;
import com.taobao.message.container.common.util.MDCUtil;

import io.reactivex.Observable;

import java.util.Map;

public class ActionParam {

    private Context context;
    private Map<String, Object> data;
    private Uri uri;
    private String uriString;
    private ActionCallback callback;

    private ActionParam() {
    }

    private ActionParam(String uriString) {
        this.uriString = uriString;
        refreshData();
    }

    private ActionParam(Uri uri) {
        this.uri = uri;
        refreshData();
    }

    /**
     * Only an empty form is filled in, so once both are set neither is converted again.
     */
    private void refreshData() {
        if (uri == null && !TextUtils.isEmpty(uriString)) {
            uri = Uri.parse(uriString);
        }
        if (uri != null && TextUtils.isEmpty(uriString)) {
            uriString = uri.toString();
        }

        // Data is always rebuilt from the URI, replacing any map set through setData or merged in
        // earlier.
        this.data = ActionUtil.getData(uri);
    }

    public static ActionParam create(@NonNull String uriString) {
        ActionParam actionParam = new ActionParam(uriString);
        return actionParam;
    }

    public static ActionParam create(@NonNull Uri uri) {
        ActionParam actionParam = new ActionParam(uri);
        return actionParam;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public ActionCallback getCallback() {
        return callback;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public String getKey(){
        return ActionUtil.getKey(uri);
    }

    /**
     * Deferred, so binding starts only on subscription and runs again for each subscriber.
     * doOnNext replaces uriString, uri and data before downstream sees the value, so the
     * subscriber already reads the refreshed data.
     */
    public Observable<String> bindData(Bundle contextParam) {
        return Observable.defer(() ->
        MDCUtil.bindParamAndExpressionAsync(uriString,contextParam, ActionParam.this.context)
                        .doOnNext(s -> {
                            uriString = s;
                            uri = Uri.parse(uriString);
                            refreshData();
                        }));

    }
}
