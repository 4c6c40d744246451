/*
 * Holds service instances of one base type, created by reflection from a map of abstract class
 * names to implementation class names. The map is filled from outside through getServiceNames.
 * initGroup then instantiates each implementation, stores it under its abstract name and calls
 * init on every one. get looks instances up by class name, and destory tears them all down.
 */
package com.alibaba.wireless.core;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ServiceGroup {

    private static final String TAG = "ServiceGroup";
    private Class                       groupType;

    /**
     * Keyed by abstract class name, using the same keys as serviceNames.
     */
    private Map<String, Service>        services      = new HashMap<String, Service>();     

    private Map<String, String>         serviceNames  = new HashMap<String, String>();    

    public ServiceGroup(Class groupType){
        this.groupType = groupType;
    }

    /**
     * True when clazz is groupType itself or a subtype of it.
     */
    public boolean isContainService(Class clazz) {
        return groupType.isAssignableFrom(clazz);
    }

    /**
     * Only an exact match on the abstract name from the config finds a service; passing an
     * implementation class that is not a key returns null.
     */
    public Service get(Class clazz) {
        return services.get(clazz.getName());
    }


    public Map<String, String> getServiceNames() {
        return serviceNames;
    }

    public void initGroup(Context context, ServiceConfig config) {
        loadServices(context, config);

        // A failing init is logged, and the remaining services still initialise.
        for (Service s : services.values()) {
            try {
            	s.init(context, config);
            } catch (Throwable e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    private void loadServices(Context context, ServiceConfig config) {
        for (Iterator iter = serviceNames.keySet().iterator(); iter.hasNext();) {
            String abstractClazz = (String) iter.next();
            String clazz = serviceNames.get(abstractClazz);
            try {
                createServiceInstance(clazz, abstractClazz);
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "", e);
            } catch (InstantiationException e) {
                Log.e(TAG, "", e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "", e);
            }
        }
    }

    private void createServiceInstance(String clazz,String abstractClazz) throws ClassNotFoundException,
                                                               InstantiationException,
                                                               IllegalAccessException {
        Class serviceClazz = Class.forName(clazz);
        Object object = serviceClazz.newInstance();
        // Classes that do not implement Service are instantiated and then dropped.
        if (object instanceof Service) {
        	Service service = (Service) object;
            services.put(abstractClazz, service);
        }
    }


    public void destory(){
        for (Service s : services.values()) {
            s.destory();
        }
        services.clear();
    }
}
