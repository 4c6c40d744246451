/*
 * Keeps page configs, component templates and Rx JS bundles in two static in-memory maps, backed
 * by one persistent DeletableCache named js_cache. Reads check memory first and fall back to the
 * persistent cache. Templates found there are copied into memory, but pages are not. Missing
 * templates and bundles are fetched through a TemplateService, which the constructor registers to
 * call TemplateFetcher. TemplateFetcher writes its results back through put and putRxJsBundle.
 * Pages, templates and bundles share one cache key space, keyed by page id, template id and url.
 */
package com.alibaba.wireless.roc.store;

import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.model.ComponentRxDO;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.request.TemplateFetcher;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentStore {
    private static final ComponentStore instance = new ComponentStore();
    private TemplateService componentTemplateService;
    private DeletableCache cache;


    /**
     * Both maps are static and concurrent. Because they are ConcurrentHashMaps, a null key or
     * value throws NullPointerException, so a page without a pid fails in putPage.
     */
    private static Map<String, PageConfigDO> pages = new ConcurrentHashMap<String, PageConfigDO>();
    private static Map<String, ComponentTemplateDO> componentTemplates = new ConcurrentHashMap<String,
            ComponentTemplateDO>();

    public static ComponentStore instance() {
        return instance;
    }

    private ComponentStore() {
        // The default service skips empty sets and calls TemplateFetcher with no runnable, and a
        // null set throws here. Calling register replaces this service, and a null service turns
        // the ensure methods into no-ops.
        register(new TemplateService() {
            @Override
            public void ensureTemplatesExist(Set<String> templateIds) {
                if (!templateIds.isEmpty()) {
                    TemplateFetcher.getComponentTemplates(templateIds,null);
                }
            }

            @Override
            public void ensureRxTemplatesExist(Set<String> urls,DPath path) {
                if (!urls.isEmpty()) {
                    TemplateFetcher.getRxJsBundles(urls, null, path);
                }
            }
        });
        initCache();
    }

    private void initCache(){
        // If the ServiceManager lookup fails, cache stays null and the helpers below skip their
        // work. A full-replace put calls initCache again to retry.
        if(cache!=null){
            return;
        }
        try{
            CacheService service = ServiceManager.get(CacheService.class);
            cache = service.getDeletableCache("js_cache");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void putCache(String key, Object value){
        try{
            if(cache!=null){
                cache.putCache(key,value);
            }
        }catch(Exception e){
            Log.e("ComponentStore", "putCache exception"+e.getMessage());
        }
    }

    private Object getCache(String key){
        try{
            if(cache!=null){
                return cache.getCache(key);
            }
        }catch(Exception e){
            Log.e("ComponentStore", "getCache exception"+e.getMessage());
        }
        return null;
    }

    private void removeCache(String key){
        try{
            if(cache!=null){
                cache.removeCache(key);
            }
        }catch(Exception e){
            Log.e("ComponentStore", "removeCache exception"+e.getMessage());
        }
    }

    public void putPage(PageConfigDO pageConfigDO){
        pages.put(pageConfigDO.getPid(),pageConfigDO);
        putCache(pageConfigDO.getPid(),pageConfigDO);
    }
    public PageConfigDO getPage(String pageId){
        PageConfigDO result=pages.get(pageId);
        // Falls back to the persistent cache but, unlike templates, does not copy the result back
        // into memory.
        if(null==result){
            result=(PageConfigDO)getCache(pageId);
        }
        return result;
    }

    public ComponentTemplateDO getComponentTemplate(String componentTemplateId) {
        ComponentTemplateDO result=componentTemplates.get(componentTemplateId);
        if(result!=null){
            return result;
        }
        // The cast is unchecked. getWeexComponentTemplate is the variant that returns null when
        // the cached object is not a ComponentTemplateDO.
        result=(ComponentTemplateDO)getCache(componentTemplateId);
        if(result==null){
            return null;
        }else{
            componentTemplates.put(componentTemplateId,result);
            return result;
        }
    }

    public ComponentTemplateDO getWeexComponentTemplate(String componentTemplateId) {
        ComponentTemplateDO result=componentTemplates.get(componentTemplateId);
        if(result!=null){
            return result;
        }
        Object obj =getCache(componentTemplateId);
        if(obj!=null&&obj instanceof ComponentTemplateDO){
            ComponentTemplateDO componentTemplateDO=(ComponentTemplateDO)obj;
            componentTemplates.put(componentTemplateId,componentTemplateDO);
            return componentTemplateDO;
        }else{
            return null;
        }
    }

    public void register(TemplateService service) {
        this.componentTemplateService = service;
    }

    public void ensureComponentTemplatesExist(HashSet<String> templateIds) {
        TemplateService service = this.componentTemplateService;
        if (service != null) {
            service.ensureTemplatesExist(templateIds);
        }
    }

    public void ensureRxTemplatesExist(HashSet<String> urls,DPath path) {
        TemplateService service = this.componentTemplateService;
        if (service != null) {
            service.ensureRxTemplatesExist(urls,path);
        }
    }

    public void put(String componentTemplateId, ComponentTemplateDO componentTemplateDO) {
        // 放入内存和缓存
        putCache(componentTemplateId,componentTemplateDO);
        componentTemplates.put(componentTemplateId, componentTemplateDO);
    }

    public void putWithoutCache(List<ComponentTemplateDO> list){
        // Nothing is written to js_cache here, so these entries exist only in the static map and
        // go away when a full-replace put clears it.
        for(ComponentTemplateDO componentTemplateDO:list){
            componentTemplates.put(componentTemplateDO.getComponentTemplateId(),componentTemplateDO);
        }
    }

    public void put(List<ComponentTemplateDO> list, boolean fullReplace) {
        // A full replace removes from js_cache only the ids in the new list, then clears every
        // in-memory template. Ids missing from the list stay in js_cache and can be reloaded by
        // getComponentTemplate.
        if (fullReplace) {
            initCache();
            // 删除下缓存
            for (ComponentTemplateDO componentTemplateDO : list) {
                cache.removeCache(componentTemplateDO.getComponentTemplateId());
            }
            componentTemplates.clear();
        }
        // Each template then goes to both js_cache and memory through the single-item put.
        for(ComponentTemplateDO componentTemplateDO:list){
            put(componentTemplateDO.getComponentTemplateId(), componentTemplateDO);
        }
    }

    public void putRxJsBundle(List<ComponentRxDO> rxDOList, DPath path) {
        for(ComponentRxDO rxDO : rxDOList){
            putRxJsBundle(rxDO.getUrl(), rxDO.getJsBundle(), path);
        }
    }

    public void putRxJsBundle(String url, String jsBundle, DPath path) {
        // Bundles are stored only in js_cache under their url, with no in-memory copy, so
        // getRxJsBundle always reads the persistent cache.
        putCache(url, jsBundle);
    }

    public String getRxJsBundle(String url) {
        Object obj =getCache(url);
        // Returns null when the cache is absent, the key is missing, or the stored value is not a
        // String.
        if(obj!=null&&obj instanceof String){
            return (String)obj;
        }else{
            return null;
        }
    }
}
