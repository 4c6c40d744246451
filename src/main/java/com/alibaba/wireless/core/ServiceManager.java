/*
 * Static registry that builds the default service group from an asset properties file and hands
 * out services by their abstract class. init reads the mapping once, falling back to
 * sBackupServiceNames, and initialises the group. get runs an optional hook, looks the service up,
 * falls back to a Null-prefixed placeholder class, and calls lazyInit before returning. Load
 * problems are collected in sb and logged when a placeholder lookup fails.
 */
package com.alibaba.wireless.core;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 管理服务的产生和访问。只提供static方法，不提供实例化。 services定义配置文件指定服务类的描述。初始化之后通过<code>ServiceManager.get()</code>
 * 方法来访问Service。 Serivce创建的时候会去调用Service的init方法，同时保持单例。AbstractService必须规定为public服务抽象类。
 * 
 * 注意： 1、对于Service而言允许继承，只有public service能够被get 2、不能有同一个抽象Service配置不同的继承的Service
 * 
 */
public class ServiceManager {

    private static final String TAG = "ServiceManager";
    private static ServiceGroup DEFAULT_SERVICE_GROUP = new ServiceGroup(Service.class);
    
    private static volatile boolean isInit = false;
    
    private static StringBuilder sb = new StringBuilder();
    
    /**
     * Consulted only when the properties file yields no usable entries, so it must be filled
     * before init.
     */
    public static Map<String,String> sBackupServiceNames = new HashMap<String,String>();

    public static synchronized void init(Context context,ServiceConfig config) {
    	// Later calls are ignored, so the config passed on the first call is the one that counts.
    	if (isInit) {
    		return;
    	}
    	
        ServiceManager.loadServiceConfig(context, config);

        DEFAULT_SERVICE_GROUP.initGroup(context, config);
        
        isInit = true;
    }

    private static Map<String, String> loadServiceConfig(Context context, ServiceConfig config) {
        Map<String, String> result = new HashMap<String, String>();
        InputStream is = null;
        Properties ps = new Properties();
        try {
            is = context.getAssets().open("service/services.properties");
            ps.load(is);

            if (ps.size() <= 0) {
                sb.append("service is empty");
            }
            
            // Each key is an abstract class name and its value is the implementation class name; a
            // key whose class cannot be loaded is skipped.
            Iterator<Object> it = ps.keySet().iterator();
            for (; it.hasNext();) {
                String abstractCls = (String) it.next();
                String realCls = ps.getProperty(abstractCls);
                try {
                    Class cls = Class.forName(abstractCls);
                    if (cls != null) {
                        DEFAULT_SERVICE_GROUP.getServiceNames().put(abstractCls, realCls);
                    }
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "", e);
                    sb.append("service load fail:"+e.getMessage());
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "", e);
            sb.append("service io fail:"+e.getMessage());
        }
        
        if (DEFAULT_SERVICE_GROUP.getServiceNames().size() == 0) {
        	DEFAULT_SERVICE_GROUP.getServiceNames().putAll(sBackupServiceNames);
        }
        
        return result;
    }

    public static void destory() {
        DEFAULT_SERVICE_GROUP.destory();
    }
    
    /**
     * Only one hook is kept: registering again replaces it, and it runs on every get before the
     * lookup.
     */
    public static void registePreGetService(Runnable run) {
    	mPreRun = run;
    }
    
    private static Runnable mPreRun = null;

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static <T extends Service> T get(Class<T> clazz) {
    	Runnable preRun = mPreRun;
    	if (preRun != null) {
    		preRun.run();
    	}
    	
        // Before init the group is empty, so every lookup falls through to the placeholder.
        Service service = DEFAULT_SERVICE_GROUP.get(clazz);
        
        if (service == null) {
        	service = getNullService(clazz);
        }
        
        if (service != null) {
        	service.lazyInit();
        }
        
        return (T) service;
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static <T extends Service> T getNullService(Class clazz) {
    	Service ret = null;
        String cannonicalName = clazz.getCanonicalName();
        String simpleName = clazz.getSimpleName();
        // For com.x.FooService this yields com.x.NullFooService; replace changes every occurrence
        // of the simple name within the full name.
        String superCannonicalName = cannonicalName.replace(simpleName, "Null" + simpleName);
        try {
            Class serviceClazz = Class.forName(superCannonicalName);
            if (serviceClazz != null) {
                ret = (Service) serviceClazz.newInstance();
            }
        } catch (ClassNotFoundException e) {
        	e.printStackTrace();
        	Log.e(TAG, "service manager init :"+isInit+" exception message"+sb.toString());
        } catch (InstantiationException e) {
        	e.printStackTrace();
        } catch (IllegalAccessException e) {
        	e.printStackTrace();
        }
        
        // Null when no placeholder class exists or it cannot be instantiated, so get can return
        // null.
        return (T) ret;
    }
}
