/*
 * Keeps pre-render configurations keyed by business key and serves each one's static data.
 * addConfig validates an event, stores a PreRenderBean under its bizKey and starts a background
 * download of the static-data URL into the container resource cache. fetchStaticData later reads
 * that cached file, falls back to a synchronous network fetch when the file is missing or empty,
 * and returns "" when nothing is found. A single shared instance holds the map, so configurations
 * added anywhere are visible to every later lookup.
 */
package com.alibaba.wireless.windvane.pha.preRender;

import android.text.TextUtils;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.res.ContainerResourceMgr;
import com.alibaba.wireless.container.res.IResDownloadListener;
import com.alibaba.wireless.container.res.converter.ContentConverter;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.pha.container.PHAWVUCWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 预渲染管理器
 */
public class PreRenderManager extends BasePreInitManager<PHAWVUCWebView> {
    /**
     * Created lazily by getInstance; the second null check inside the lock stops two threads from
     * each building an instance.
     */
    private static PreRenderManager INSTANCE;
    /**
     * Holds one entry per bizKey; a later addConfig with the same key replaces the earlier bean.
     */
    private Map<String, PreRenderBean> configMap = new HashMap<>();

    private PreRenderManager() {
    }

    public static PreRenderManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PreRenderManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PreRenderManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * All four fields must be non-empty strings, otherwise the event is dropped without storing or
     * downloading anything.
     */
    public void addConfig(JSONObject event) {
        if (event == null
                || TextUtils.isEmpty(event.getString("bizKey"))
                || TextUtils.isEmpty(event.getString("url"))
                || TextUtils.isEmpty(event.getString("staticData"))
                || TextUtils.isEmpty(event.getString("expireTime"))) {
            return;
        }

        PreRenderBean preRenderBean = new PreRenderBean(
                event.getString("bizKey")
                , event.getString("url")
                , event.getString("staticData")
                , event.getString("expireTime")
        );
        configMap.put(event.getString("bizKey"), preRenderBean);
        // The staticData value is used as a URL, so the cache can hold the body before
        // fetchStaticData asks for it.
        saveStaticData(preRenderBean.staticData);
    }

    /**
     * The download's result is not waited for; success is only logged, while conversion and error
     * callbacks do nothing, so a failed download surfaces only as a cache miss later.
     */
    private void saveStaticData(String url) {
        ContainerResourceMgr.getInstance().downloadResource(url, new IResDownloadListener<File>() {
            @Override
            public void onResourceDownload(String cdnUrl, String resPath) {
                Log.i("BasePreInitManager", "static data save success: " + cdnUrl + ", filePath: " + resPath);
            }

            @Override
            public void onResourceConverted(String cdnUrl, String resPath, File file) {

            }

            @Override
            public void onResourceDownloadError(String cdnUrl, String errMessage) {

            }
        });
    }

    /**
     * Returns "" for an unknown key, a bean without staticData, or a failed network fetch.
     */
    public String fetchStaticData(String bizkey) {
        PreRenderBean preRenderBean = configMap.get(bizkey);
        if (preRenderBean == null || TextUtils.isEmpty(preRenderBean.staticData)) {
            return "";
        }
        String url = preRenderBean.staticData;
        File rsp = ContainerResourceMgr.getInstance().syncReadResource(url);
        // A zero-length cached file counts as a miss, just like a missing one.
        if (rsp.exists() && rsp.length() > 0) {
            return new ContentConverter().convert(rsp);
        } else {
            // The fallback blocks the calling thread until the request finishes.
            DegradableNetwork network = new DegradableNetwork(AppUtil.getApplication());
            RequestImpl request = new RequestImpl(url);
            Response networkRsp = network.syncSend(request, null);
            // Only HTTP 200 with a body is accepted; the bytes are decoded with the platform
            // default charset.
            if (networkRsp != null && networkRsp.getStatusCode() == 200 && networkRsp.getBytedata() != null) {
                return new String(networkRsp.getBytedata());
            }
        }
        return "";
    }
}
