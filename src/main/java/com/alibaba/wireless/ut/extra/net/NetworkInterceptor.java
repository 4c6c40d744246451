/*
 * Records the text bodies of network responses so that callers can look them up by activity and
 * API name. The constructor registers app-status callbacks. A resume sets activityName. A destroy
 * removes and empties what was recorded for that activity class. intercept wraps each request's
 * callback: it buffers the bytes of non-image URLs, and on finish it pulls an API name out of the
 * body. It then reads the request's "data" parameter by reflection and stores the body through
 * addRequest under the current activityName. Every callback event is passed on to the chain's
 * original callback after this work, so the response reaches its receiver unchanged.
 */
package com.alibaba.wireless.ut.extra.net;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.ut.mini.module.appstatus.UTAppStatusCallbacks;
import com.ut.mini.module.appstatus.UTAppStatusRegHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class NetworkInterceptor implements Interceptor{
    /**
     * Outer key is the activityName current when a response finished, inner key is the API name,
     * and each list holds one model per distinct request data string.
     */
    public Map<String, Map<String, List<MtopModel>>> apis = new ArrayMap<>();
    /**
     * Null until the first resume; responses finishing before then are filed under a null key,
     * which ArrayMap accepts.
     */
    public String activityName;

    public NetworkInterceptor() {
        // Registering here means activity tracking starts as soon as the interceptor is built.
        reg();
    }

    private void reg() {
        UTAppStatusRegHelper.registerAppStatusCallbacks(new UTAppStatusCallbacks() {

            @Override
            public void onSwitchForeground() {
            }

            @Override
            public void onSwitchBackground() {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // getMtop and addRequest both key on this, so results follow whichever activity
                // resumed most recently.
                activityName = activity.getClass().getSimpleName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                String simpleName = activity.getClass().getSimpleName();
                // Keyed by simple class name, so two live instances of one activity class share,
                // and lose together, a single entry.
                Map<String, List<MtopModel>> remove = apis.remove(simpleName);
                if (remove != null){
                    for (Map.Entry<String, List<MtopModel>> entry : remove.entrySet()) {
                        // Lists are emptied as well as dropped, so a list a caller obtained from
                        // getMtop is seen empty afterwards.
                        entry.getValue().clear();
                    }
                    remove.clear();
                }
            }
        });
    }

    /**
     * Returns the chain's future; the callback object is created per request, so cacheBuffer only
     * ever holds this response's bytes.
     */
    public Future intercept(final Chain chain) {
        final Request request = chain.request();
        return chain.proceed(request, new Callback() {
            // Created lazily on the first chunk; it stays null for image URLs or when no data
            // arrives, and onFinish then stores nothing.
            ByteArrayOutputStream cacheBuffer = null;

            @Override
            public void onResponseCode(int code, Map<String, List<String>> headers) {
                chain.callback().onResponseCode(code, headers);
            }

            @Override
            public void onDataReceiveSize(int totalSize, int recvSize, ByteArray bytes) {
                if (!isImage(request.getUrlString())) {
                    if (cacheBuffer == null) {
                        // recvSize only sets the starting capacity, e.g. recvSize 0 gives 5120
                        // bytes; the stream grows as more chunks are written.
                        cacheBuffer = new ByteArrayOutputStream(recvSize != 0 ? recvSize : 5120);
                    }
                    // Only the first getDataLength bytes of the ByteArray buffer hold data, so the
                    // write is bounded by that length.
                    cacheBuffer.write(bytes.getBuffer(), 0, bytes.getDataLength());
                }
                chain.callback().onDataReceiveSize(totalSize, recvSize, bytes);
            }

            @Override
            public void onFinish(DefaultFinishEvent event) {
                if (!isImage(request.getUrlString())) {
                    if (cacheBuffer != null) {
                        // Decodes the collected bytes with the platform default charset.
                        String nResp = cacheBuffer.toString();
                        // Takes the text from 7 characters after the "api": token up to the first
                        // quote-comma; e.g. {"api":"a.b","v":"1"} yields a.b. The end index is the
                        // first quote-comma after the token; a body lacking either is not stored.
                        int apiStart = nResp.indexOf("\"api\":");
                        int apiEnd = apiStart < 0 ? -1 : nResp.indexOf("\",", apiStart + 7);
                        if (apiEnd >= 0) {
                            String name = nResp.substring(apiStart + 7, apiEnd);
                            // Reads Request's private params field; its "data" entry becomes the
                            // key that tells calls of the same API apart.
                            Map<String, String> params = (Map<String, String>) fieldGet(Request.class, request, "params");
                            String data = params.get("data");
                            addRequest(name, data, nResp);
                        }
                        try {
                            // Closing a ByteArrayOutputStream does nothing; the try exists only
                            // because close declares IOException.
                            cacheBuffer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Forwarded whether or not anything was stored.
                chain.callback().onFinish(event);
            }
        });
    }

    /**
     * Returns the stored list itself for the current activity, or null when that activity or API
     * has nothing recorded.
     */
    public List<MtopModel> getMtop(String key) {
        Map<String, List<MtopModel>> map = apis.get(activityName);

        if (null != map) {
            List<MtopModel> mtopModels = map.get(key);
            return mtopModels;
        }

        return null;
    }

    /**
     * Overwrites the body of a model with equal params, else appends a new one; e.g. two responses
     * for a.b with data "x" leave one model holding the later body, and a third with "y" adds a
     * second.
     */
    private void addRequest(String api, String params, String result) {
        Map<String, List<MtopModel>> map = apis.get(activityName);
        if (null == map) {
            map = new ArrayMap<>();
            apis.put(activityName, map);
        }

        List<MtopModel> mtopModels = map.get(api);
        if (null == mtopModels) {
            mtopModels = new ArrayList<>();
            map.put(api, mtopModels);
        } else {
            for (int i = 0; i < mtopModels.size(); i++) {
                MtopModel model = mtopModels.get(i);
                // The stored requestParams may be null; compareTo treats two nulls as equal.
                if (model.compareTo(params)) {
                    model.data = result;
                    return;
                }
            }
        }
        mtopModels.add(new MtopModel(params, result));
    }

    /**
     * 是否是图片类
     */
    private boolean isImage(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return false;
        }
        // Tests only the end of the whole URL, so an image URL followed by a query string is
        // treated as non-image and buffered.
        return urlString.endsWith(".webp") || urlString.endsWith(".jpg")
                || urlString.endsWith(".png");
    }

    /**
     * 反射当前类中声明的变量
     * @param obj 反射的对象
     * @param fieldName 字段
     */
    private Object fieldGet(Class<?> mClass, Object obj, String fieldName) {
        // Looks only at fields declared on mClass itself, not inherited ones; any reflection
        // failure is printed and yields null.
        Field declaredField = null;
        try {
            declaredField = mClass.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            return declaredField.get(obj);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One recorded response: the request's data string and the most recent body returned for it.
     */
    public static class MtopModel{
        public String requestParams;
        public String data;

        public MtopModel(String requestParams, String data) {
            this.requestParams = requestParams;
            this.data = data;
        }

        public boolean compareTo(String params) {
            if (TextUtils.equals(requestParams, params)) {
                return true;
            }
            return false;
        }
    }
}
