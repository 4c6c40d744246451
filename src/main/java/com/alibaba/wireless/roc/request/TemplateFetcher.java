/*
 * Fetches component templates and Rx JS bundles through RocFetcher, or loads templates from a
 * local JSON file, and passes the results to the ComponentStore singleton, which keeps them in
 * memory and in its persistent cache. Each fetch method builds a request object and reads the data
 * from the result of RocFetcher.syncInvokeRemote. It then converts the response and writes it into
 * the store, so nothing is returned to the caller. The optional runnable is called only when a
 * response carries an empty result.
 */
package com.alibaba.wireless.roc.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.model.ComponentRxDO;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.roc.request.mtop.ComponentRxRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentRxResponse;
import com.alibaba.wireless.roc.request.mtop.ComponentTemplatesRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentTemplatesResponse;
import com.alibaba.wireless.roc.store.ComponentStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TemplateFetcher {

    /**
     * 批量获取模板数据
     * @param templateIds
     * @param runnable
     */
    public static void getComponentTemplates(Set<String> templateIds, final Runnable runnable) {
        // A null id set means a full refresh: the request carries no templateIds and the returned
        // list replaces every template held in memory. An empty set also sends no ids, but its
        // result is stored as a partial update.
        ComponentTemplatesRequest templateRequest = new ComponentTemplatesRequest();
        boolean fullReplace = (templateIds == null);
        if (templateIds != null && templateIds.size() > 0){
            StringBuilder sb = new StringBuilder();
            // Joins the ids with commas and then trims the trailing one, e.g. {a, b} builds "a,b,"
            // and becomes "a,b", in the set's iteration order. Because the set has at least one
            // element here, the length is always above zero.
            for (String templateId : templateIds) {
                sb.append(templateId).append(",");
            }
            String ids = sb.toString();
            // 去掉最后的","
            int len = ids.length();
            if (len > 0) {
                ids = ids.substring(0, len - 1);
            }
            templateRequest.templateIds = ids;
        }

        // Returns quietly when the call yields no data, and the runnable is not run in that case.
        ComponentTemplatesResponse templateResponse = (ComponentTemplatesResponse) RocFetcher.syncInvokeRemote(templateRequest,ComponentTemplatesResponse.class).getData();
        if(templateResponse == null){
            return;
        }
        if(templateResponse.getResult() != null) {
            List<ComponentTemplateDO> list = templateResponse.getResult();
            // The store gets the list only when it is non-empty. The runnable runs only for an
            // empty list and never after a successful store.
            if (list != null && !list.isEmpty()) {
                // 是全量刷新的话则覆盖之前的数据
                ComponentStore.instance().put(list, fullReplace);
            } else {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    /**
     * 批量获取js包数据
     * @param urls
     * @param runnable
     * @param path
     */
    public static void getRxJsBundles(Set<String> urls, final Runnable runnable, final DPath path) {
        // Each url is copied into the request list and traced to path when one is given. A null or
        // empty set leaves urls unset on the request.
        ComponentRxRequest templateRequest = new ComponentRxRequest();
        if (urls != null && urls.size() > 0){
            List<String> urlList = new ArrayList<String>();
            for (String url : urls) {
                urlList.add(url);
                if (path != null) {
                    path.d("getRxJsBundles templateRequest","url = "+url);
                }
            }
            templateRequest.urls = urlList;
        }
        // Unlike getComponentTemplates, this call passes a header map holding one entry,
        // RequestMethod set to "true".
        HashMap<String,String> headers = new HashMap<String,String>();
        headers.put("RequestMethod","true");

        ComponentRxResponse templateResponse = (ComponentRxResponse) RocFetcher.syncInvokeRemote(templateRequest,ComponentRxResponse.class,headers).getData();
        if(templateResponse == null){
            return;
        }
        if(templateResponse.getData() != null) {
            Map<String, String> result = templateResponse.getData();
            if (result != null && !result.isEmpty()) {
                // Response data maps each bundle url to its bundle text. Each pair becomes a
                // ComponentRxDO so that ComponentStore can cache the bundle under its url.
                Iterator entries = result.entrySet().iterator();
                List<ComponentRxDO> list = new ArrayList<ComponentRxDO>();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    ComponentRxDO rxDO = new ComponentRxDO();
                    rxDO.setUrl((String) entry.getKey());
                    rxDO.setJsBundle((String) entry.getValue());
                    list.add(rxDO);
                    if (path != null) {
                        // The value logged under the label md5 is the bundle's character length.
                        path.d("getRxJsBundles templateResponse","url = "+(String)entry.getKey()+", md5 = "+((String)entry.getValue()).length());
                    }
                }
                ComponentStore.instance().putRxJsBundle(list, path);
            } else {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    /**
     * 从本地读取
     * @param path
     * @param write2Memory
     */
    public static void getTemplatesLocal(String path,boolean write2Memory){
        // Reads the JSON array at path and parses it into templates. A null or empty parse ends
        // the method without touching the store.
        String json = RocFetcher.getJsonString(path);
        List<ComponentTemplateDO> templateList = JSON.parseArray(json, ComponentTemplateDO.class);
        if(templateList == null || templateList.isEmpty())
            return;
        else{
            // When write2Memory is true, put(list, false) writes each template to memory and to
            // js_cache without clearing anything. When it is false, the templates go only into the
            // in-memory map.
            if(write2Memory)
                ComponentStore.instance().put(templateList, false);
            else{
                ComponentStore.instance().putWithoutCache(templateList);
            }
        }
    }

}
