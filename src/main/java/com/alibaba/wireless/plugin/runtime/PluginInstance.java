/*
 * Records the pages open under one plugin, mapping each page token to a PageInfo in a synchronized
 * map. createPage adds an entry in CREATE state, and destroyPage marks it DESPROY and removes it.
 * The map size therefore counts the plugin's live pages.
 */
package com.alibaba.wireless.plugin.runtime;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 第三方插件对应的实例，就是插件对应的所有状态
 */
public class PluginInstance {
    //插件信息
    private PluginInfo mPluginInfo;

    //插件内页面状态，暂时只管理页面状态
    private Map<ComponentToken,PageInfo> mAllPages;

    public PluginInstance(PluginInfo pluginInfo){
        mPluginInfo = pluginInfo;
        mAllPages = Collections.synchronizedMap(new HashMap<ComponentToken, PageInfo>());
    }

    /**
     *
     * @param componentToken
     */
    public void createPage(ComponentToken componentToken){
        PageInfo pageInfo = new PageInfo();
        pageInfo.setStatus(PageInfo.CREATE);
        // Tokens are equal by context text, so creating the same page twice overwrites its entry
        // instead of adding a second one.
        mAllPages.put(componentToken,pageInfo);
    }

    /**
     * 是否是最后一个页面
     * @return
     */
    public boolean isOnlyPage(){
        return mAllPages.size() ==1;
    }

    public void destroyPage(ComponentToken componentToken){
        // Tokens not in the map are ignored.
        if(mAllPages.get(componentToken) != null){
            mAllPages.get(componentToken).setStatus(PageInfo.DESPROY);
            mAllPages.remove(componentToken);
        }
    }

    public boolean isPageEmpty(){
        return mAllPages.size() == 0;
    }

}
