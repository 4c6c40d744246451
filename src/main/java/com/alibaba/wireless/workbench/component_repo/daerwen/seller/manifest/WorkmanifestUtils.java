package com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ComponentDataFetcher;

/**
 * Keeps the seller's unread to-do count of the work manifest and tells the app about it. The
 * manifest component saves where its data comes from, so the count can be fetched again while no
 * manifest is bound.
 */
public class WorkmanifestUtils {

    private static final String SP_NAME = "workbench_manifest";
    private static final String KEY_ID = "componentId";
    private static final String KEY_DATA_BINDING = "dataBinding";

    /**
     * The last unread count, as text; "0" when there is none.
     */
    public static String lastUnread = "0";

    /**
     * Saves the bound manifest's id and data binding for later fetches.
     */
    public static void save(Context context, String componentId, String dataBinding) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_ID, componentId)
                .putString(KEY_DATA_BINDING, dataBinding)
                .apply();
    }

    /**
     * Takes the unread count from a manifest's data ("tag.text") and announces it to the seller.
     */
    public static void updateUnread(JSONObject manifestData) {
        String count = null;
        if (manifestData != null && manifestData.getJSONObject("tag") != null) {
            count = manifestData.getJSONObject("tag").getString("text");
        }
        lastUnread = TextUtils.isEmpty(count) ? "0" : count;
        publish("seller");
    }

    /**
     * Fetches the saved manifest's data and updates the unread count; does nothing when no
     * manifest was ever bound.
     */
    public static void requestData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        final String id = sp.getString(KEY_ID, null);
        String dataBinding = sp.getString(KEY_DATA_BINDING, null);
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(dataBinding)) {
            return;
        }
        ComponentDataFetcher.getComponentData(null, dataBinding, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result == null || !result.isApiSuccess() || result.getBytedata() == null) {
                    return;
                }
                JSONObject json = JSON.parseObject(new String(result.getBytedata()));
                JSONObject data = json == null ? null : json.getJSONObject("data");
                if (data != null) {
                    updateUnread(data.getJSONObject(id));
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        }, null, false);
    }

    /**
     * Broadcasts the unread count for the role: the seller's count, or "0" for any other role.
     */
    public static void publish(String role) {
        Intent intent = new Intent(IWorkbench.KEY_UNREAD_COUNT);
        intent.putExtra("count", "seller".equals(role) ? lastUnread : "0");
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
    }
}
