/*
 * Builds debug views of the SpaceX caches and of the Orange strategy config, reading CacheCenter's
 * package-private caches directly. getAllInMemory dumps what is held in memory. The online and
 * gray dumps take their group list from Orange's "online" or "gray" entry and restore each file of
 * those groups straight from disk, without adding it to memory. The remaining methods return the
 * raw Orange protocol strings or short labels, with fixed text when Orange has no configs for the
 * group name. Results use LinkedHashMap, so entries keep the order they were added in.
 */
package com.alibaba.wireless.spacex.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.strategy.GrayOrangeConfig;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.mtop.strategy.OnlineOrangeConfig;
import com.alibaba.wireless.spacex.util.FileUtil;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpacexCacheDevelop {

    /**
     *  all
     */
    public static Map<String, JSONObject> getAllInMemory(){
        // Keyed by each model's biz data key; a repeated key keeps the last model put.
        Map<String, JSONObject> result = new LinkedHashMap<>();
        Iterator<Map.Entry<String, ConcurrentHashMap<String, ConfigDataModel>>> vit = CacheCenter.getInstance().configCache.mConfigMap.entrySet().iterator();
        while (vit.hasNext()){
            Map.Entry<String, ConcurrentHashMap<String, ConfigDataModel>> mEntry = vit.next();
            Iterator<Map.Entry<String, ConfigDataModel>> it = mEntry.getValue().entrySet().iterator();
            while (it.hasNext()){
                Map.Entry<String, ConfigDataModel> entry = it.next();
                ConfigDataModel dataModel= entry.getValue();
                result.put(dataModel.getBizDataKey(), (JSONObject)JSON.toJSON(dataModel));
            }

        }
        return result;
    }

    private static List<GroupIndexModel> getOnlineGroups(){
        // Only the first configured group name is used.
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName());
        // Without Orange configs, the group list comes from the default config string, parsed as a
        // JSON array of GroupIndexModel. An empty or unset default gives null.
        if(null == configs){
            String defaultOrangeConf = SpacexConfig.getDefaultOrangeConf();
            if(TextUtils.isEmpty(defaultOrangeConf)){
                return null;
            }
            return JSON.parseArray(defaultOrangeConf, GroupIndexModel.class);
        }
        String onlineConfig = configs.get("online");
        OnlineOrangeConfig onlineOrangeConfig = JSON.parseObject(onlineConfig, OnlineOrangeConfig.class);
        // A missing "online" entry parses to null, which gives null here.
        if(null == onlineOrangeConfig){
            return null;
        }
        return onlineOrangeConfig.groups;
    }

    private static List<GroupIndexModel> getGrayGroups(){
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName());
        // Unlike the online list, gray has no default fallback and yields null without Orange
        // configs; a missing "gray" entry also parses to null.
        if(null == configs){
            return null;
        }
        String grayConfig = configs.get("gray");
        GrayOrangeConfig grayOrangeConfig = JSON.parseObject(grayConfig, GrayOrangeConfig.class);
        if(null == grayOrangeConfig){
            return null;
        }
        return grayOrangeConfig.groups;
    }

    /**
     * in cache
     */
    public static Map<String, JSONObject> getAllOnlineInCache(){
        Map<String, JSONObject> result = new LinkedHashMap<>();

        List<GroupIndexModel> onlineGroups = getOnlineGroups();
        // With no group list, the map holds a single "online" entry carrying a message instead of
        // cache data.
        if(null == onlineGroups){
            result.put("online", (JSONObject)JSONObject.parse("{\"value\":\"online default isEmpty\"}"));
            return result;
        }
        for(GroupIndexModel groupIndexModel : onlineGroups){
            // Reads the group's files on disk rather than the memory cache.
            File[] list = FileUtil.getFileList(FileUtil.getStorePath(groupIndexModel.bizGroup));
            if(null != list && list.length > 0){
                for (File file : list) {
                    // The index file is restored as a GroupIndexModel under "<bizGroup>:索引"; every
                    // other file is restored as a config and keyed by its biz data key.
                    if(IndexCache.FILE_NAME.equals(file.getName())){
                        GroupIndexModel model = CacheCenter.getInstance().indexCache.getConfigDataLocal(groupIndexModel.bizGroup);
                        result.put(groupIndexModel.bizGroup+":索引", (JSONObject)JSON.toJSON(model));
                    }else{
                        ConfigDataModel configDataLocal = CacheCenter.getInstance().configCache.getConfigDataLocal(groupIndexModel.bizGroup, file.getName());
                        result.put(configDataLocal.getBizDataKey(), (JSONObject)JSON.toJSON(configDataLocal));
                    }
                }
            }else{
                // A missing or empty file list is marked by "<bizGroup>空" with an empty object.
                result.put(groupIndexModel.bizGroup+"空", new JSONObject());
            }
        }

        return result;
    }

    public static Map<String, JSONObject> getAllGrayInCache(){
        // Same walk as getAllOnlineInCache, but over the groups from Orange's "gray" entry, with a
        // "gray" message entry when there are none.
        List<GroupIndexModel> onlineGroups = getGrayGroups();
        Map<String, JSONObject> result = new LinkedHashMap<>();
        if(null == onlineGroups){
            result.put("gray", (JSONObject) JSONObject.parse("{\"value\":\"Gray default isEmpty\"}"));
            return result;
        }

        for(GroupIndexModel groupIndexModel : onlineGroups){
            File[] list = FileUtil.getFileList(FileUtil.getStorePath(groupIndexModel.bizGroup));
            if(null != list && list.length > 0){
                for (File file : list) {
                    if(IndexCache.FILE_NAME.equals(file.getName())){
                        GroupIndexModel model = CacheCenter.getInstance().indexCache.getConfigDataLocal(groupIndexModel.bizGroup);
                        result.put(groupIndexModel.bizGroup+":索引", (JSONObject)JSON.toJSON(model));
                    }else{
                        ConfigDataModel configDataLocal = CacheCenter.getInstance().configCache.getConfigDataLocal(groupIndexModel.bizGroup, file.getName());
                        result.put(configDataLocal.getBizDataKey(), (JSONObject)JSON.toJSON(configDataLocal));
                    }
                }
            }else{
                result.put(groupIndexModel.bizGroup+"空", new JSONObject());
            }
        }

        return result;
    }


    public static String getStrategy(){
        StringBuilder sb = new StringBuilder();

        // Returns two lines, gray strategy first and online second, or a fixed message when Orange
        // has no configs.
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName());
        if(null == configs){
            return "default not have strategy";
        }
        String grayConfig = configs.get("gray");
        String onlineConfig = configs.get("online");
        GrayOrangeConfig grayOrangeConfig = JSON.parseObject(grayConfig, GrayOrangeConfig.class);
        OnlineOrangeConfig onlineOrangeConfig = JSON.parseObject(onlineConfig, OnlineOrangeConfig.class);

        // A missing gray or online entry, or one without a strategy, shows as "null".
        sb.append(null == grayOrangeConfig ? "null" : String.valueOf(grayOrangeConfig.strategy)).append('\n').append(null == onlineOrangeConfig ? "null" : String.valueOf(onlineOrangeConfig.strategy));

        return sb.toString();
    }


    public static String getConfigType(){
        String type = "orange";
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName());
        // Reported as "defualt", spelled so, whenever Orange has no configs for the group name.
        if(null == configs){
            type = "defualt";
        }
        return type;
    }

    public static String getOnlineProtocol(){
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName());
        // The text "null" is returned when Orange has no configs, but a missing "online" key gives
        // an actual null from Map.get.
        if(null == configs){
            return "null";
        }
        return configs.get("online");
    }

    public static String getGrayProtocol(){
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName());
        // Same rule as getOnlineProtocol, for the "gray" entry.
        if(null == configs){
            return "null";
        }
        return configs.get("gray");
    }
}
