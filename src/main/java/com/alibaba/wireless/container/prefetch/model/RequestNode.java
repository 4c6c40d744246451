/*
 * Keeps the network requests recorded for one route together with a timestamp, skips any new
 * request whose serialized form matches one already held, and turns the list into a CacheRequest
 * for storage. addNetRequest serializes both request objects with handleMapApi, which writes
 * declared fields, map entries and extra params into one JSON string. It then compares the two
 * strings with compareJsonStr, which ignores the keys in PFMtop.defaultExcludeParams at every
 * nesting level. An accepted add sets hasChange, which NetworkTracker clears when it saves, and
 * addNetRequest and getCacheRequest both lock on the node.
 */
package com.alibaba.wireless.container.prefetch.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.prefetch.PFMtop;
import com.alibaba.wireless.net.NetRequest;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.common.util.StringUtils;

public class RequestNode implements Serializable {

    public long timestamp; // 请求时间
    public List<NetRequest> netRequestList; // 请求列表

    public boolean hasChange = false; // 内容是否修改过

    public RequestNode() {
        netRequestList = new ArrayList<>();
    }

    public RequestNode(long timestamp) {
        this.netRequestList = new ArrayList<>();
        this.timestamp = timestamp;
    }

    /**
     * 添加NetRequest
     */
    public synchronized void addNetRequest(NetRequest netRequest) {
        // A null request is ignored and leaves hasChange untouched.
        if (netRequest == null) {
            return;
        }
        //过滤掉相同请求
        for (NetRequest tempRequest : netRequestList) {
            // Both strings merge the incoming request's extra params, so only the request objects
            // differ between the two sides; the first match ends the method without adding.
            String apiStr = handleMapApi(tempRequest.getRequestDO(), netRequest.getApiExtraParams());
            String newApiStr = handleMapApi(netRequest.getRequestDO(), netRequest.getApiExtraParams());
            if (compareJsonStr(apiStr, newApiStr, PFMtop.defaultExcludeParams)) {
                return;
            }
        }

        netRequestList.add(netRequest);
        hasChange = true;
    }

    /**
     * getDeclaredFields returns only fields declared by the bean's own class, static ones
     * included, not inherited ones, and a field that cannot be read is logged and skipped. For a
     * Map bean its entries are added after the fields and win on equal keys, and extraParams are
     * added last and win over both; a null bean gives an empty string.
     */
    public String handleMapApi(Object bean, Map<String, String> extraParams) {
        JSONObject jsonObject = new JSONObject();
        if (bean == null) {
            return "";
        }
        Field[] fields = bean.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                jsonObject.put(field.getName(), field.get(bean));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (bean instanceof Map<?, ?>) {
            jsonObject.putAll((Map) bean);
        }
        if (extraParams != null) {
            jsonObject.putAll(extraParams);
        }
        return jsonObject.toJSONString();
    }

    /**
     * 比较JSON字符串
     *
     * @return 是否相等
     */
    private boolean compareJsonStr(String oriJsonStr, String diffJsonStr, List<String> excludeKeys) {
        // A blank string on either side, including an empty or missing value at a nested level,
        // counts as not equal.
        if (StringUtils.isBlank(oriJsonStr) || StringUtils.isBlank(diffJsonStr)) {
            return false;
        }
        // Identical strings match at once; this is the only way two non-object values such as "5"
        // and "5" can match, since parsing them below throws.
        if (oriJsonStr.equals(diffJsonStr)) {
            return true;
        }
        try {
            org.json.JSONObject oriJson = new org.json.JSONObject(oriJsonStr);
            org.json.JSONObject diffJson = new org.json.JSONObject(diffJsonStr);

            Map<String, String> oriMap = new HashMap<>();
            Map<String, String> diffMap = new HashMap<>();

            // Values are kept as strings, so a nested object is compared again by the recursive
            // call. Example with "t" excluded: {"a":"1","t":"5"} and {"a":"1","t":"6"} both reduce
            // to {a=1}, the sizes agree, "1" equals "1", and the result is true.
            Iterator<String> keys = oriJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!StringUtils.isNotBlank(key)) {
                    continue;
                }
                if (excludeKeys == null || !excludeKeys.contains(key)) {
                    oriMap.put(key, oriJson.getString(key));
                }
            }
            keys = diffJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!StringUtils.isNotBlank(key)) {
                    continue;
                }
                if (excludeKeys == null || !excludeKeys.contains(key)) {
                    diffMap.put(key, diffJson.getString(key));
                }
            }
            // Equal sizes plus every ori key matching means both maps hold the same keys; a key
            // missing from diffMap yields null there, which counts as unequal.
            if (oriMap.size() != diffMap.size()) {
                return false;
            }

            Set<String> keyList = oriMap.keySet();
            for (String key : keyList) {
                if (!StringUtils.isNotBlank(key)) {
                    continue;
                }
                if (!compareJsonStr(oriMap.get(key), diffMap.get(key), excludeKeys)) {
                    return false;
                }
            }
            return true;
        } catch (Throwable t) {
            // 解析失败视为不相等
        }
        return false;
    }

    /**
     * 将内存中的RequestNode转换成可持久化的CacheRequest
     *
     * @return CacheRequest 持久化类
     */
    public synchronized CacheRequest getCacheRequest() {
        CacheRequest cacheRequest = new CacheRequest();
        List<CacheRequestNode> cacheRequestNodes = new ArrayList<>(netRequestList.size());
        for (NetRequest netRequest : netRequestList) {
            CacheRequestNode cacheRequestNode = new CacheRequestNode();
            cacheRequestNode.inputClass = netRequest.getRequestDO().getClass();
            // The request object is serialized without extra params, so those are not stored.
            cacheRequestNode.inputData = handleMapApi(netRequest.getRequestDO(), null);
            cacheRequestNode.outputClass = netRequest.getOutputClass();
            cacheRequestNode.prefetchParams = netRequest.getPrefetchParams();
            cacheRequestNodes.add(cacheRequestNode);
        }
        cacheRequest.cacheRequestNodes = cacheRequestNodes;
        cacheRequest.timestamp = timestamp;
        return cacheRequest;
    }
}
