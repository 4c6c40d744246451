/*
 * Keeps an in-memory map from scene name to a layout JSON string, which an asynchronous mtop
 * request fills and getCyberLayout reads back. fetchCyberLayout sends the request. Its callback
 * stores the response data as a string. When either dx3 flag in the params is set, the callback
 * also parses the same data into components and passes each eligible one to a new DX3Helper, which
 * downloads its template. The cache lives in one eagerly created instance, so every caller shares
 * the same map.
 */
package com.alibaba.wireless.container.cache.cybert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.cybert.data.SimpleComponentDo;
import com.alibaba.wireless.container.cache.cybert.data.SimpleLayoutDo;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AliSettings;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 1）getCyberLayout，获取layout数据
 * 2）updateCyberLayout，更新layout数据
 */
public class CyberCache {
    private static CyberCache instance = new CyberCache();

    /**
     * Keys are scene names and values are the serialized layout. ConcurrentHashMap rejects null
     * keys and values, so a null scene name or layout throws NullPointerException in put and get.
     */
    private ConcurrentHashMap<String, String> cyberLayoutMap = new ConcurrentHashMap<>();

    private CyberCache() {
    }

    public static CyberCache getInstance() {
        return instance;
    }

    /**
     * 提前获取预拉取的Cyber容器布局
     */
    public void fetchCyberLayout(JSONObject params) {
        // A missing or empty sceneName ends the call before any request is made, leaving the cache
        // untouched.
        final String sceneName = params.getString("sceneName");
        if (TextUtils.isEmpty(sceneName)) {
            return;
        }

        /**
         * 如果是dx3(1）预加载模板 2）预绘制) template/render 这些模板就需要预取
         */
        boolean dx3Render = params.getBooleanValue("dx3Render");
        boolean dx3Template = params.getBooleanValue("dx3Template");

        NetService netService = ServiceManager.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.cybert.getLayoutProtocols";
        mtopApi.VERSION = "2.0";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = false;
        mtopApi.put("sceneName", sceneName);

        mtopApi.put("isGray", AliSettings.TAO_SDK_DEBUG);

        netService.asynConnect(new NetRequest(mtopApi, POJOResponse.class), new NetDataListener() {
            @Override
            public void onProgress(String key, int progress, int total) {

            }

            @Override
            public void onDataArrive(NetResult data) {
                // A failed or empty response returns silently, so any earlier layout for the scene
                // stays cached.
                if (data == null || !data.isApiSuccess() || data.getData() == null) {
                    return;
                }

                POJOResponse pojoResponse = (POJOResponse) data.getData();
                if (pojoResponse.getData() == null) {
                    return;
                }

                //1)update cyber cache
                updateCyberLayout(sceneName, pojoResponse.getData().toJSONString());

                // dx3Render alone turns on view pre-creation; with only dx3Template set,
                // render2Main is false and templates are just downloaded.
                if (dx3Render || dx3Template) {
                    handleDX3Render(pojoResponse.getData(), dx3Render);
                }
            }
        });
    }

    public void updateCyberLayout(String sceneName, String layout) {
        cyberLayoutMap.put(sceneName, layout);
    }

    public String getCyberLayout(String sceneName) {
        return cyberLayoutMap.get(sceneName);
    }

    /**
     * 解析dx3模板元素
     */
    private void handleDX3Render(JSONObject layout, boolean render2Main) {
        try {
            DX3Helper dx3Helper = new DX3Helper();
            SimpleLayoutDo layoutDo = JSONObject.parseObject(layout.toJSONString(), SimpleLayoutDo.class);
            if (layoutDo == null || layoutDo.components == null) {
                return;
            }
            //dx3 template/render
            for (SimpleComponentDo componentDo : layoutDo.components) {
                // A dinamic component with a template URL is handled directly. Any other component
                // is not handled itself; only its direct children are passed on, without checks,
                // because DX3Helper skips those without a valid template.
                if ("dinamic".equals(componentDo.renderType) && !TextUtils.isEmpty(componentDo.templateUrl)) {
                    dx3Helper.handle(componentDo, render2Main);
                } else {
                    if (componentDo.children != null) {
                        for (SimpleComponentDo child : componentDo.children) {
                            dx3Helper.handle(child, render2Main);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
