package com.alibaba.wireless.mvvm.support.mtop.multi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A domain model fed by several gateway APIs: its data maps each API name to that API's answer.
 */
public class MultiApiModelSupport extends BaseModelSupport {
    private final Map<String, MtopModelSupport> models = new LinkedHashMap<String, MtopModelSupport>();
    private final Map<String, Object> answers = new HashMap<String, Object>();

    public MultiApiModelSupport(MtopApi... apis) {
        for (MtopApi api : apis) {
            models.put(api.API_NAME, new MtopModelSupport(api));
        }
    }

    public MtopApi getApi(String apiName) {
        MtopModelSupport model = models.get(apiName);
        return model == null ? null : model.getApi();
    }

    public void load(final MultiApiLoadDataCallback callback) {
        for (final Map.Entry<String, MtopModelSupport> entry : models.entrySet()) {
            entry.getValue().load(forward(callback, entry.getKey(), entry.getValue()));
        }
    }

    public void loadMore(MultiApiLoadDataCallback callback, MtopApi api, IDataMerge dataMerge) {
        MtopModelSupport model = models.get(api.API_NAME);
        if (model != null) {
            model.loadMore(forward(callback, api.API_NAME, model), api, dataMerge);
        }
    }

    private IDataLoadCallback forward(final MultiApiLoadDataCallback callback, final String apiName, final MtopModelSupport model) {
        return new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent event) {
                if (event == DataLoadEvent.SUCCESS) {
                    answers.put(apiName, model.getData());
                    setData(new HashMap<String, Object>(answers));
                }
                callback.onLoadEvent(event, apiName);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object userData) {
                callback.onError(errorCode, errorMsg, apiName, userData);
            }
        };
    }

    public static boolean checkNetWork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
