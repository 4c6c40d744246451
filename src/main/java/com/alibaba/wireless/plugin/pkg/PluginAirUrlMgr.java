package com.alibaba.wireless.plugin.pkg;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.plugin.pkg.util.PluginUrlParser;

public class PluginAirUrlMgr {


    private static PluginAirUrlMgr sInstance = null;
    private JSONArray mUrls;
    /**
     * A zero-length array used only as the lock object for mUrls.
     */
    private static byte[] mLock = new byte[0];

    private PluginAirUrlMgr(){

    }

    public static PluginAirUrlMgr getInstance(){
        if(sInstance == null){
            synchronized(PluginAirUrlMgr.class){
                if(sInstance == null){
                    sInstance = new PluginAirUrlMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * 解析插件 url
     */
    public String parsePlugin(Uri uri){
        // 如果后台没有下行到接口映射配置, 返回null
        if(mUrls == null || mUrls.size() == 0){
            return null;
        }
        // 如果不是要解析的协议, 返回null
        String url =  uri.toString();
        if(TextUtils.isEmpty(url)){
            return null;
        }
        // Lowercasing makes the scheme check case-insensitive and yields lowercase plugin and page
        // names. The query and fragment are taken from the original uri, so they keep their case.
        url = url.toLowerCase();
        if(!url.startsWith("http://") && !url.startsWith("https://")){
            return null;
        }
        // 获取没有schema和query的url
        String curl = PluginUrlParser.getUrlWithoutSchemaAndQuery(url);
        if(TextUtils.isEmpty(curl)){
            return null;
        }
        // 查找命中插件前缀url
        String psUrl = findPluginPrefixUrl(curl);
        if(TextUtils.isEmpty(psUrl)){
            return null;
        }
        // 解析插件名, 插件包名以 psUrl为前缀的之后部分就开始
        String pluginPageName = curl.substring(psUrl.length());
        String[] infos = splitPluginInfo(pluginPageName);
        if(infos == null){
            return null;
        }
        String pluginName = infos[0];
        String pageName = infos[1];
        // Only the text from the last dot on is cut. A page path with no dot is kept as is.
        int index = pageName.lastIndexOf(".");
        if(index > 0){
            pageName = pageName.substring(0, index);
        }

        // 构造插件协议
        String pluginUrl = "rap://openplugin/" + pluginName + pageName;
        // 加入query, fragment
        pluginUrl =  PluginUrlParser.appendQuery(pluginUrl, uri.getEncodedQuery());
        pluginUrl =  PluginUrlParser.appendFragment(pluginUrl, uri.getEncodedFragment());
        return  pluginUrl;
    }

    /**
     * 拆分出插件名和以 '/' 开头的页面路径
     * @return Array length == 2, 无法拆分时返回null
     */
    private String[] splitPluginInfo(String source){
        if(TextUtils.isEmpty(source)){
            return null;
        }
        String[] result = null;
        String sourceCopy = source.toLowerCase();
        // Stops stripping after 20 leading slashes. With more, the remainder still starts with "/"
        // and the split returns an empty plugin name.
        int maxCount = 20; // 防止 '/' 过多循环 错误
        while(maxCount > 0  &&  sourceCopy.startsWith("/")){
            sourceCopy = sourceCopy.substring(1);
            maxCount--;
        }
        // A "/" must follow the plugin name, so "shop" alone returns null and is not rewritten.
        // "shop/" splits into "shop" and "/".
        if(!"".equals(sourceCopy) && sourceCopy.contains("/")){
            int index = sourceCopy.indexOf("/");
            result = new String[]{sourceCopy.substring(0,index), sourceCopy.substring(index)};
        }
        return result;
    }

    /**
     * 查找命中 url
     */
    private String findPluginPrefixUrl(String curl){
        if(TextUtils.isEmpty(curl)){
            return null;
        }

        synchronized(mLock){
            // Prefixes are tried in config order, and the first that curl starts with wins. A
            // shorter prefix listed before a longer overlapping one therefore hides it.
            for(Object obj : mUrls){

                if(obj == null){
                    continue;
                }
                String url = obj.toString();
                if(TextUtils.isEmpty(url)){
                    continue;
                }
                String pu = PluginUrlParser.getUrlWithoutSchemaAndQuery(url);
                if(curl.startsWith(pu)){
                    return pu;
                }
            }

        }
        return null;
    }


    protected void parseConfig(JSON data){
        // Anything other than a JSONArray, null included, is ignored, and the previous prefix list
        // stays in place.
        if(data != null && data instanceof JSONArray){
            synchronized(mLock){
                mUrls = (JSONArray)data;
            }
        }
    }


}
