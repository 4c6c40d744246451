/*
 * Thin wrapper over CacheManager's persisted cache that stores ad content, timestamps and closed
 * flags as strings under keys the caller chooses, and reads them back with fixed defaults when a
 * key is missing.
 */
package com.alibaba.wireless.v5.ad;

import com.alibaba.wireless.common.cache.CacheManager;
import com.alibaba.wireless.init.InitScheduler;

public class AdStorageService {

    /**
     * Created eagerly; getInstance rebuilds it only if the field is ever null.
     */
    private static AdStorageService instance = new AdStorageService();

    private AdStorageService(){

    }

    public static AdStorageService getInstance(){
        if (instance == null) {
            instance = new AdStorageService();
        }
        return instance;
    }

    public void saveAdContent(String keyValue, String content){
        CacheManager.putPersistedCache(keyValue, content);
    }
    
    public boolean isNeedUpdate( String keyValue, String content) {
        String temp = getAdContent(keyValue);
        // True when the new content is null or differs from what is stored: stored "a" and new "b"
        // gives true, new "a" gives false.
        return (content != null && !content.equals(temp)) || (content == null);
    }


    public void saveAdTime(String keyValue, String timeStr){
        CacheManager.putPersistedCache(keyValue, timeStr);
    }

    public void saveAdCloseTag(String keyValue, String isClosed){
        CacheManager.putPersistedCache(keyValue, isClosed);
    }
    
    public String getAdContent(String keyValue) {
        // Ensures the "alisdk" init job has run before the cache is read; any exception from the
        // read is printed and null is returned.
        InitScheduler.getInstance().initJobIfNeeded("alisdk");
        String result = null;
        try {
            result = (String)CacheManager.getPersistedCache(keyValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public long getAdTime(String keyValue){
    	String longString = (String)CacheManager.getPersistedCache(keyValue);
    	// A missing key gives 0; a stored value that is not a number makes Long.parseLong throw
    	// NumberFormatException.
    	if(longString == null)
    		return 0;
        return Long.parseLong(longString);
    }

    public boolean getCloseTag(String keyValue){
    	String closeTag = (String)CacheManager.getPersistedCache(keyValue);
        if (closeTag == null) {
            return false;
        }
        // Missing keys give false, and only the string "true", in any case, gives true.
        return Boolean.parseBoolean(closeTag);
    }

}
