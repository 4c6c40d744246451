/*
 * Process-wide singleton that routes command Uris to IDService instances. A chain of mapping
 * handlers turns a Uri into a key and, on a miss, into a new service. Live services sit in
 * mServiceMap, while services left without subscribers move into a ten-entry LRU cache and can be
 * revived from it. Dsync register, unregister, notify and clear commands are handled inline; any
 * other command is flagged as running under its key and host, then run by the service on the
 * thread pool with the shared DApiLibrary.
 */
package com.alibaba.wireless.dcenter.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.api.DActionProcessor;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;
import com.alibaba.wireless.dcenter.service.DApiServiceMappgingHandler;
import com.alibaba.wireless.dcenter.service.IDService;
import com.alibaba.wireless.dcenter.service.IDServiceMappingHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DServiceDispatcher implements IDServiceDispatchConsts{
    public static final String TAG = "DServiceDispatcher";

    /**
     * Created eagerly when the class loads, so the default handler is installed exactly once.
     */
    private static final DServiceDispatcher mDispatcher = new DServiceDispatcher();

    private final DApiLibrary mApiLib;
    private final Map<String, IDService> mServiceMap;
    private final Map<String, JSONObject> mServiceCmdMap;
    private final List<IDServiceMappingHandler> mServiceMappingHandlerChain;
    private final LruCache<String, IDService> mLrcService;

    public static DServiceDispatcher getInstance(){
        return mDispatcher;
    }

    private DServiceDispatcher(){
        mApiLib = new DApiLibrary();
        mServiceMap = new HashMap<String, IDService>();
        mServiceMappingHandlerChain = new ArrayList<IDServiceMappingHandler>();
        mServiceCmdMap = new HashMap<String, JSONObject>();
        // Each entry counts as 1, so the cache holds at most 10 services before evicting the least
        // recently used.
        mLrcService = new LruCache<String, IDService>(10){

            @Override
            protected int sizeOf(String key, IDService value) {
                return 1;
            }
        };

        // Being first in the chain, the default handler wins over later handlers whenever both map
        // a Uri.
        registerServiceMapping(new DApiServiceMappgingHandler());
    }

    public void registerAPI(Class<? extends DActionProcessor> action){
        if(action != null){
            mApiLib.register(action);
        }
    }

    public void registerServiceMapping(IDServiceMappingHandler handler){
        // contains uses equals, so the same handler is not added twice.
        if(handler !=null && !mServiceMappingHandlerChain.contains(handler)){
            mServiceMappingHandlerChain.add(handler);
        }
    }

    /**
     * The first handler giving a non-empty key decides it; returns true only when a true flag for
     * the Uri's host is stored under that key.
     */
    public boolean isCmdRunning(Uri cmd){
        String key = null;

        synchronized (mServiceMappingHandlerChain) {
            for(IDServiceMappingHandler handler : mServiceMappingHandlerChain){
                key = handler.keyMapping(cmd);
                if(!TextUtils.isEmpty(key)){
                    Log.v(TAG, "匹配到了Key : "+key);
                    break;
                }
            }
        }

        if(!TextUtils.isEmpty(key)) {
            synchronized (mServiceCmdMap) {
                JSONObject map = mServiceCmdMap.get(key);
                if (map != null) {
                    try {
                        // Flags are set to true when a command starts, and a key's whole flag map
                        // is replaced by an empty one when its service is parked.
                        if (map.containsKey(cmd.getHost())) {
                            return map.getBoolean(cmd.getHost());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the service that took the command, or null when the Uri is null, no key or service
     * is found, or an error occurs in a release build.
     */
    public IDService exeCmd(final Uri cmd, final Object params){
        if(cmd == null) return null;

        try {
            String key = null;
            synchronized (mServiceMap) {
                Log.d(TAG, "exe cmd : " + cmd.toString());


                synchronized (mServiceMappingHandlerChain) {
                    for (IDServiceMappingHandler handler : mServiceMappingHandlerChain) {
                        // Same key lookup as isCmdRunning; registration order decides which
                        // handler's key is used.
                        key = handler.keyMapping(cmd);
                        if (!TextUtils.isEmpty(key)) {
                            Log.v(TAG, "匹配到了Key : " + key);
                            break;
                        }
                    }
                }

                if (!TextUtils.isEmpty(key)) {
                    IDService service = mServiceMap.get(key);

                    // Lookup order is the live map, then the LRU cache, then asking each handler
                    // in chain order to create a service.
                    if (service == null) {
                        synchronized (mServiceMappingHandlerChain) {
                            synchronized (mServiceMap) {
                                service = mLrcService.get(key);
                            }
                            if (service == null) {
                                for (IDServiceMappingHandler handler : mServiceMappingHandlerChain) {
                                    service = handler.serviceMapping(cmd);
                                    if (service != null) {
                                        mServiceMap.put(key, service);
                                        break;
                                    }
                                }
                            }else{
                                synchronized (mServiceMap) {
                                    // A parked service is taken out of the cache and put back into
                                    // the live map, so its data is reused instead of a new service
                                    // being made.
                                    mLrcService.remove(key);
                                }
                                mServiceMap.put(key, service);
                                Log.v(TAG, "找到了LRU缓存的服务 : " + key);
                            }
                        }
                    }else{
                        Log.v(TAG, "找到了缓存的服务 : " + key);
                    }

                    if (service != null) {
                        // Dsync commands are handled inline and return true; for all others a
                        // running flag is stored under key and host before the work is queued.
                        if (!exeCmd(cmd, service, params)) {
                            synchronized (mServiceCmdMap) {
                                JSONObject map = mServiceCmdMap.get(key);
                                if (map == null) {
                                    map = new JSONObject();
                                    mServiceCmdMap.put(key, map);
                                }
                                map.put(cmd.getHost(), true);
                            }

                            final IDService finalService = service;
                            // The command runs on the thread pool, so exeCmd returns the service
                            // before the work has finished.
                            AliThreadPool.instance().runTaskNow(new Runnable() {
                                @Override
                                public void run() {
                                    if(Global.isDebug()){
                                        Log.v(TAG, "exe service , uri :  " + cmd.toString());
                                    }
                                    finalService.exeCmd(cmd, mApiLib, params);
                                }
                            });
                        }

                        return service;
                    } else {
                        // In release builds an unmapped service falls through and null is
                        // returned.
                        if (Global.isDebug()) {
                            throw new RuntimeException("service not found, cmd : " + cmd.toString());
                        }
                    }
                } else {
                    Log.w(TAG, "key is null, cmd : " + cmd + " , params : " + params);
                    if (Global.isDebug()) {
                        throw new RuntimeException("key is null, cmd : " + cmd + " , params : " + params);
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();

            if(Global.isDebug()){
                throw e;
            }
        }

        return null;
    }

    /**
     * Returns true only for the four dsync hosts; register and unregister apply only when params
     * is an IDsyncSubscriber, notify and clear only when it is not.
     */
    private boolean exeCmd(Uri cmd, IDService service, Object params){
        if(params != null && params instanceof IDsyncSubscriber){
            if("dsyncRegister".equals(cmd.getHost())){
                service.registerDsync((IDsyncSubscriber) params);
                if(Global.isDebug()){
                    Log.v(TAG, "cmd : dsyncRegister , uri :  " + cmd.toString());
                }
                return true;
            }else if("dsyncUnregister".equals(cmd.getHost())){
                service.unregisterDsync((IDsyncSubscriber) params);
                // When the last subscriber leaves and the service still holds cached data, it is
                // parked in the LRU cache so a later lookup can reuse that data.
                if(service.getSync().getSubscribers() == 0 && service.getSync().getCacheSize() > 0){

                    synchronized (mServiceMap) {
                        for (String key : mServiceMap.keySet()) {
                            IDService existService = mServiceMap.get(key);

                            // Compared by identity, so only this exact instance is matched.
                            if (existService != service) {
                                continue;
                            }

                            // The break right after the removal keeps the keySet loop from going
                            // on over a changed map.
                            mServiceMap.remove(key);

                            // An empty flag map clears every running marker for this key.
                            mServiceCmdMap.put(key, new JSONObject());

                            Log.v(TAG, "把Service缓存到内存 key : "+key);

                            mLrcService.put(key, service);
                            break;
                        }
                    }
                }

                // This sweep parks every remaining live service with zero subscribers, not only
                // the one just unregistered.
                boolean flag;
                synchronized (mServiceMap) {
                    // Rescan after each removal until no service without subscribers is left
                    do {
                        flag = false;
                        for (String key : mServiceMap.keySet()) {
                            IDService existService = mServiceMap.get(key);

                            if (existService.getSync().getSubscribers() != 0) {
                                continue;
                            }

                            mServiceCmdMap.put(key, new JSONObject());

                            mServiceMap.remove(key);

                            mLrcService.put(key, existService);
                            flag = true;
                            Log.d(TAG, "移除一个没有数据归属的service , key : "+key);
                            // Breaking after each removal is needed because the keySet iteration
                            // is no longer valid; the do-while then starts a fresh scan.
                            break;
                        }

                    } while (flag);
                }

                if(Global.isDebug()){
                    Log.v(TAG, "cmd : dsyncUnregister , uri :  " + cmd.toString());
                }
                return true;
            }
        }else{
            if("dsyncNotifyData".equals(cmd.getHost())){
                String[] splitParams = null;

                // A String becomes a one-element array; anything else is cast to String[], and if
                // the cast fails its toString becomes the single element; null params notify with
                // no arguments.
                if(params != null) {
                    try {
                        if(params.getClass().getName().equals("java.lang.String")){
                            splitParams = new String[]{params.toString()};
                        }else {
                            splitParams = (String[]) params;
                        }
                    } catch (Exception e) {
                        splitParams = new String[]{params.toString()};
                    }
                }

                if(splitParams != null){
                    service.notifyData(splitParams);
                }else{
                    service.notifyData();
                }

                if(Global.isDebug()){
                    Log.v(TAG, "cmd : dsyncNotifyData , uri :  " + cmd.toString());
                }
                return true;
            }else if("dsyncClearData".equals(cmd.getHost())){
                service.getSync().clearData();

                if(Global.isDebug()){
                    Log.v(TAG, "cmd : dsyncClearData , uri :  " + cmd.toString());
                }
                return true;
            }
        }

        return false;
    }

    public static Uri newCmd(String module, String uri, String params){
        return Uri.parse(module+"://"+uri+"/"+params);
    }

    public DApiLibrary getApiLibrary(){
        return mApiLib;
    }

    /**
     * Drops both parked and live services, while the running flags in mServiceCmdMap are kept.
     */
    public void removeAllService(){
        synchronized (mLrcService) {
            mLrcService.evictAll();
        }

        synchronized (mServiceMap) {
            mServiceMap.clear();
        }
    }

    /**
     * Drops only the parked services in the LRU cache; live services stay in use.
     */
    public void removeUnusedService(){
        synchronized (mLrcService) {
            mLrcService.evictAll();
        }
    }
}
