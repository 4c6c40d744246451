package com.alibaba.wireless.weex.data.preload;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.mx.pretasks.IMTask;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.data.RocDService;
import com.alibaba.wireless.weex.network.PreloadDataBlockRequest;

/**
 * Loads a ROC page ahead of time: its page config and bundle, and optionally its first-screen
 * data. A page that needs a signed-in user is skipped while nobody is signed in.
 */
public class URLPreloadTask implements IMTask {
    private final ChildURLSettings mSettings;
    private final String mSessionId;
    private final boolean mLoadPage;
    private final boolean mLoadData;

    public URLPreloadTask(ChildURLSettings settings, String sessionId, boolean loadPage, boolean loadData) {
        mSettings = settings;
        mSessionId = sessionId;
        mLoadPage = loadPage;
        mLoadData = loadData;
    }

    @Override
    public void run() {
        if (mSettings == null || TextUtils.isEmpty(mSettings.url)) {
            return;
        }
        if (mSettings.requirelogin && TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            return;
        }
        Uri uri = Uri.parse(mSettings.url);
        String pid = uri.getQueryParameter(RocAirInterceptor.WX_PID);
        if (TextUtils.isEmpty(pid)) {
            pid = uri.getQueryParameter(RocAirInterceptor.WX_CMSID);
        }
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        if (mLoadPage) {
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://weexroc.page/" + RocDService.getID(pid, mSessionId)), mSettings.url);
        }
        if (mLoadData) {
            String key = PreloadDataBlockRequest.getServiceKey(mSettings.url, mSessionId);
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://weexroc.fsdata/" + key), mSettings.url);
        }
    }

    @Override
    public String taskName() {
        return "preload " + (mSettings == null ? "" : mSettings.url);
    }
}
