/*
 * String-keyed settings map shared between services, with typed readers that convert stored values
 * through toString.
 */
package com.alibaba.wireless.core;

import java.util.HashMap;

/**
 * 
 * 用于Serice间的配置信息存放
 * 
 * 
 */
public class ServiceConfig extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * online KeyWorld
     */
    public static final int ENV_KEY_ONLINE = 0;

    /**
     * pre KeyWorld
     */
    public static final int ENV_KEY_PRE = 1;

    /**
     * test  KeyWorld
     */
    public static final int ENV_KEY_TEST = 2;

    /**
     * ttid KeyWorld
     */
    public static final String TTID = "ttid";

    /**
     * EnvMode KeyWorld
     */
    public static final String ENV_MODE = "env_mode";

    /**
     * A missing key gives 0, a non-numeric value gives null, and a stored 3 or "3" gives 3.
     */
    public Integer getInteger(String key) {
        try {
            Object value = get(key);
            if (value == null) {
                return 0;
            }
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            // not a number
        }
        return null;
    }
    
    /**
     * Overloads HashMap.get(Object), so a call with a String key returns the value's text rather
     * than the raw object; getObject returns the raw object.
     */
    public String get(String key){
        Object value = super.get(key);
        if(value == null){
            return null;
        }else{
            return value.toString();
        }
    }
    
    public Object getObject(String key) {
    	return super.get(key);
    }

    public void setTTID(String ttid) {
        put(TTID, ttid);
    }

    /**
     * Stores whatever envEnum.getEnvMode returns under env_mode; a null envEnum throws
     * NullPointerException.
     */
    public void setEnvMode(EnvEnum envEnum) {
        put(ENV_MODE, envEnum.getEnvMode());
    }

}
