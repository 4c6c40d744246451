/*
 * Keeps a two-way mapping between plugin URLs and Weex/H5 URLs, loaded as source/target pairs from
 * the native_capability_map config in the com.alibaba.mobile.rap namespace through SpaceXClient.
 * parseConfig replaces the whole list whenever config arrives. getPluginCategory matches a URI
 * against the sources and returns the target, and getNativeUrl matches against the targets and
 * returns the source. Both carry the URI's encoded query and fragment over to the result. Every
 * read and write of the list locks on CapabilityMgr.class.
 */
package com.alibaba.wireless.plugin.pkg;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.pojo.UrlMap;
import com.alibaba.wireless.nav.support.SpaceXClient;
import com.alibaba.wireless.plugin.pkg.util.PluginUrlParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * rap - plugin integration with weex, mapping relationship between plugin urls and weex/h5 urls
 * <br />
 * 映射关系来自 native_capability_map 配置<br />
 */
public class CapabilityMgr extends SpaceXClient {

    /**
     * Holds only entries with non-empty source and target. parseConfig fills it and mapUrl and
     * mapPlugin read it, all under the CapabilityMgr.class lock.
     */
    private List<UrlMap> mUrlMap = new ArrayList<UrlMap>();
    private static CapabilityMgr sInstance = null;

    private CapabilityMgr(){

    }
    /**
     * Initialize namespace ： com.alibaba.mobile.rap
     * @return CapabilityMgr.sInstance
     */
    public static CapabilityMgr getInstance(){
        if(sInstance == null){
            synchronized(CapabilityMgr.class){
                if(sInstance == null){
                    sInstance = new CapabilityMgr();
                    // The namespace and config key are registered only when the single instance is
                    // first created.
                    sInstance.init("com.alibaba.mobile.rap", "native_capability_map");
                }
            }
        }

        return sInstance;
    }

    private  boolean checkUrlMap(UrlMap arg){
        return arg != null && !TextUtils.isEmpty(arg.getSource())  && !TextUtils.isEmpty(arg.getTarget());
    }

    /**
     * Get configuration information
     */
    @Override
    protected void parseConfig(JSON data){
        super.parseConfig(data);
        if(data == null){
            return;
        }
        List<UrlMap> temp = null;
        try{
            // A parse failure is only printed. temp stays null and the list below is then cleared,
            // so unreadable config leaves no mappings at all.
            temp = JSON.parseArray(data.toJSONString(), UrlMap.class);
        }catch(Exception e) {
            e.printStackTrace();
        }
        if(temp != null){
            Iterator<UrlMap> it = temp.iterator();
            while(it.hasNext()){
                UrlMap urlMap = it.next();
                // Drops entries whose source or target is null or empty, so the lookups never
                // compare against them.
                if(!checkUrlMap(urlMap)){
                    it.remove();
                }
            }
        }

        synchronized(CapabilityMgr.class){
            // Clearing and refilling happen under one lock, so a lookup sees either the whole old
            // list or the whole new one.
            mUrlMap.clear();
            if(temp != null && temp.size() > 0){
                mUrlMap.addAll(temp);
            }
        }
    }

    /**
     * plugin ===>  weex/h5
     * get weex/h5 url
     *  <pre>
     *   "source": "weex_showwebviewpage",
     *   "target": "rap://showwebviewpage"
     *  <pre/>
     */
    public String getPluginCategory(Uri uri){
        UrlMap urlMap = mapPlugin(uri);
        if(urlMap == null){
            return null;
        }
        // get query, fragment
        String url = PluginUrlParser.appendQuery(urlMap.getTarget(), uri.getEncodedQuery());
        url = PluginUrlParser.appendFragment(url, uri.getEncodedFragment());
        return url;
    }

    /**
     * plugin <=== weex/h5
     * get plugin url
     */

    public String getNativeUrl(Uri uri){
        UrlMap urlMap = mapUrl(uri);
        if(urlMap == null){
            return null;
        }
        // get query, fragment
        String url = PluginUrlParser.appendQuery(urlMap.getSource(), uri.getEncodedQuery());
        url = PluginUrlParser.appendFragment(url, uri.getEncodedFragment());
        return url;
    }

    /**
     * get weex/h5 target url
     * @param uri
     *  split url ==》 replace schemas and get params （https://... ==> //...）
     */
    private UrlMap mapUrl(Uri uri){
        if(uri == null){
            return null;
        }
        synchronized(CapabilityMgr.class){
            for(UrlMap arg : mUrlMap){
                // Both the stored target and the incoming URI go through the same helper before
                // equals, so only the parts it keeps decide the match. The first match in list
                // order wins.
                String source = PluginUrlParser.getUrlWithoutSchemaAndQuery(arg.getTarget());
                String target = PluginUrlParser.getUrlWithoutSchemaAndQuery(uri.toString());
                if(source.equals(target)){
                    return arg;
                }
            }
        }
        return null;
    }

    /**
     * get plugin target url
     * @param uri
     *  split url ==》 replace schemas and get params （https://... ==> //...）
     */
    private UrlMap mapPlugin(Uri uri){
        if(uri == null){
            return null;
        }
        synchronized(CapabilityMgr.class){
            for(UrlMap arg : mUrlMap){
                // Same comparison as mapUrl but against each entry's source. With duplicate
                // sources, the earliest entry is returned.
                String source = PluginUrlParser.getUrlWithoutSchemaAndQuery(arg.getSource());
                String target = PluginUrlParser.getUrlWithoutSchemaAndQuery(uri.toString());
                if(source.equals(target)){
                    return arg;
                }
            }
        }
        return null;
    }

}
