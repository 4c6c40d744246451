/*
 * Keeps JS and template strings in one process-wide in-memory LRU, backed by three optional
 * persistent plugins that are looked up lazily. Writes go to memory and to one plugin chosen by
 * the method. Reads check memory first; on a miss they ask a plugin and copy the hit back into
 * memory. Every plugin-aware method calls init first, so the plugin fields are only filled once
 * one of them has run. removecache clears a page's entries in the background after a delay,
 * choosing keys by the kind of URL.
 */
package com.alibaba.wireless.weex.data;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.bundle.air.AirHelper;
import com.alibaba.wireless.weex.data.utils.RocUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public class RocCache {

    /**
     * Eagerly created singleton; the constructor is private, so getInstance is the only way in.
     */
    private static RocCache mCache = new RocCache();
    /**
     * Capacity is counted in characters, not entries: sizeOf returns the string length, so about
     * 3,145,728 chars fit in total, and an empty value falls back to the default size of 1.
     */
    private LruCache<String, String> mLruCache = new LruCache<String, String>(1024 * 1024 * 3) {
        @Override
        protected int sizeOf(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                return value.length();
            }
            return super.sizeOf(key, value);
        }
    };
    private AMPlugin mPlugin;
    private AMPlugin mInnerPlugin;
    private AMPlugin mAirPlugin;
    /**
     * Guarded by the class lock in init and set before the lookups, so a lookup that throws leaves
     * the remaining plugin fields null and is never retried.
     */
    private boolean inited = false;
    private RocCache() {

    }

    private void init() {
        synchronized (RocCache.class) {
            if (!inited) {
                inited = true;
                try {
                    mPlugin = PluginMgr.getInstance().getPlugin("weex_js_plugin");
                    mAirPlugin = PluginMgr.getInstance().getPlugin("weex_roc_plugin");
                    mInnerPlugin = PluginMgr.getInstance().getPlugin("weex_inner_js_plugin");
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    public static RocCache getInstance() {
        return mCache;
    }

    /**
     * Empty values are dropped entirely and reach neither memory nor the plugin, which matches the
     * rule in the getters that an empty memory entry counts as a miss. Exceptions are logged and
     * swallowed.
     */
    public void putCache(String key, String value) {
        try {
            init();
            if (!TextUtils.isEmpty(value)) {
                mLruCache.put(key, value);
                if (mPlugin != null && mPlugin.isEnable()) {
                    mPlugin.putCache(key, value);
                }
            }
        }catch (Exception e){
            Log.e("ComponentStore", "putCache exception"+e.getMessage());
        }
    }

    /**
     * The inner plugin takes the value when it is present and enabled; only otherwise does the
     * main plugin get it, so a value lands in at most one plugin.
     */
    public void putInnerCache(String key, String value) {
        try {
            init();
            if (!TextUtils.isEmpty(value)) {
                mLruCache.put(key, value);
                if (mInnerPlugin != null && mInnerPlugin.isEnable()) {
                    mInnerPlugin.putCache(key, value);
                } else {
                    if (mPlugin != null && mPlugin.isEnable()) {
                        mPlugin.putCache(key, value);
                    }
                }
            }
        }catch (Exception e){
            Log.e("ComponentStore", "putCache exception"+e.getMessage());
        }
    }

    public void putAirCache(String key, String value) {
        try {
            init();
            if (!TextUtils.isEmpty(value)) {
                mLruCache.put(key, value);
                if (mAirPlugin != null && mAirPlugin.isEnable()) {
                    mAirPlugin.putCache(key, value);
                }
            }
        } catch (Exception e) {
            Log.e("ComponentStore", "putCache exception" + e.getMessage());
        }
    }

    /**
     * Read-through for the air plugin: a null or empty memory entry triggers a plugin lookup, and
     * a non-null result is stringified and stored in memory so the next read skips the plugin.
     */
    public String getAirCache(String key) {
        try {
            init();
            String value = mLruCache.get(key);
            if (TextUtils.isEmpty(value)) {
                if (mAirPlugin != null && mAirPlugin.isEnable()) {
                    Object cache = mAirPlugin.getCache(key);
                    if (cache != null) {
                        value = cache.toString();
                        mLruCache.put(key, value);
                    }
                }
            }
            return value;
        } catch (Exception e) {
            Log.e("ComponentStore", "getCache exception" + e.getMessage());
        }

        return null;
    }

    /**
     * Memory only; it neither calls init nor touches any plugin.
     */
    public String getMemCache(String key) {
        try {
            return mLruCache.get(key);
        }catch (Exception e){
        }
        return null;
    }

    /**
     * Lookup order is memory, then inner plugin, then main plugin, and an inner-plugin hit returns
     * at once. Example: key absent in memory, inner returns null, main returns "x": "x" is put in
     * memory and returned. Any exception yields null.
     */
    public String getCache(String key) {
        try {
            init();
            String value = mLruCache.get(key);
            if (TextUtils.isEmpty(value)) {
                if (mInnerPlugin != null && mInnerPlugin.isEnable()) {
                    Object cache = mInnerPlugin.getCache(key);
                    if (cache != null) {
                        value = cache.toString();
                        mLruCache.put(key, value);
                        return value;
                    }
                }
                if (mPlugin != null && mPlugin.isEnable()) {
                    Object cache = mPlugin.getCache(key);
                    if (cache != null) {
                        value = cache.toString();
                        mLruCache.put(key, value);
                    }
                }
            }
            return value;
        }catch (Exception e){
            Log.e("ComponentStore", "getCache exception"+e.getMessage());
        }

        return null;
    }


    /**
     * Sum of sizeOf over stored entries, so characters rather than entry count.
     */
    public long getLruSize() {
        return mLruCache.size();
    }

    public void clear() {
        synchronized (mLruCache) {
            mLruCache.evictAll();
        }
    }

    /**
     * Reads 1 KB chunks until read returns -1, decodes the bytes as UTF-8, and closes the stream
     * in finally even on failure; returns null if reading throws.
     */
    private String readStringAndClose(InputStream inputStream) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while (true) {
                len = inputStream.read(buf);
                if (len == -1) {
                    break;
                }
                bos.write(buf, 0, len);
            }

            return bos.toString("UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            closeIO(inputStream);
        }
        return null;
    }


    /**
     * Close errors are ignored so callers can use this in finally blocks.
     */
    public void closeIO(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns immediately; the clearing runs on a pool thread after a 3 s sleep and branches on
     * whether the URL is a ROC page or an air page.
     */
    public void removecache(final String url){
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                try{
                    // An interrupted sleep is ignored and the clearing still proceeds.
                    Thread.sleep(3000);
                }catch (Exception ex){
                }
                Uri uri = Uri.parse(url);
                // If LoginStorage is null the sid stays empty and the key is the hash alone.
                String sid = "";
                LoginStorage ls = LoginStorage.getInstance();
                if(ls != null){
                    sid = ls.getSid();
                }
                if(RocUtils.isRoc(url)) {
                    AMPlugin plugin = PluginMgr.getInstance().getPlugin("weex_datas_plugin");
                    if (plugin != null && plugin.isEnable()) {
                        String wxPid = uri.getQueryParameter(RocAirInterceptor.WX_PID);
                        // The page id comes from WX_PID, falling back to WX_CMSID when that
                        // parameter is empty.
                        if (TextUtils.isEmpty(wxPid)) {
                            wxPid = uri.getQueryParameter(RocAirInterceptor.WX_CMSID);
                        }
                        // The key is rebuilt from API name, version string, debug flag, app
                        // version code and page id, MD5-hashed, then suffixed with the session id,
                        // so another user or app build gives another key.
                        String mKey = "mtop.ali.1688.smartui.geturlconfig" + "1.0" + AliSettings.TAO_SDK_DEBUG + AppUtil.getVersionCode() + wxPid;
                        mKey = MD5.getNewMD5(mKey.getBytes()) + sid;
                        plugin.removeCache(mKey);
                        // The dispatcher is also told to clear the same key through a
                        // dsyncClearData command URI.
                        DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://dsyncClearData/" + mKey), null);
                        Log.w("roc_service", "页面降级了，清理当前页面的缓存 , url : " + url);
                    }
                }else if(RocUtils.isAir(url)){
                    // For air pages the identity string is the key in memory and in the inner and
                    // main plugins; the air plugin is not cleared here.
                    String airIde = AirHelper.getAirIdentity(url);
                    mLruCache.remove(airIde);
                    if (mInnerPlugin != null && mInnerPlugin.isEnable()) {
                        mInnerPlugin.removeCache(airIde);
                    }
                    if(mPlugin != null && mPlugin.isEnable()){
                        mPlugin.removeCache(airIde);
                    }
                    DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://dsyncClearData/" + airIde), null);
                    Log.w("roc_service", "页面降级了，清理当前页面的缓存 , url : " + url);
                }
            }
        });

    }

}
