/*
 * Holds a bounded pool of item JSON objects with the newest first. update prepends a batch and
 * updateAll replaces the pool, and both trim the tail to MAX_COUNT while holding the class lock.
 * Readers get the pool as lightweight copies, as a comma-joined offerId string, or one entry by
 * index.
 */
package com.alibaba.wireless.guess.dai.rerank.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RerankCachePool {
    /**
     * This is the cap on pool size. Extra entries are dropped from the tail, so the oldest batches
     * go first.
     */
    private static final int MAX_COUNT = 200;
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile RerankCachePool instance;
    //缓存pool中的内容
    private List<JSONObject> cacheList;

    public static RerankCachePool getInstance() {
        if (instance == null) {
            synchronized (RerankCachePool.class) {
                if (instance == null) {
                    instance = new RerankCachePool();
                }
            }
        }
        return instance;
    }

    public RerankCachePool() {
        cacheList = new ArrayList<>();
    }

    /**
     * Example: a pool of 150 plus a batch of 80 gives 230 at index 0, and then the last 30 are
     * removed, leaving 200. A null batch is ignored.
     */
    public void update(List<JSONObject> data) {
        if (data != null) {
            synchronized (RerankCachePool.class) {
                //加到缓存队列头部
                cacheList.addAll(0, data);
                //缓存池最多MAX_COUNT条
                int count = cacheList.size();
                if (count > MAX_COUNT) {
                    for (int i = 0; i < (count - MAX_COUNT); i++) {
                        cacheList.remove(cacheList.size() - 1);
                    }
                }
            }
        }
    }

    /**
     * 更新全部,清空缓存池后，最多保留MAX_COUNT条
     */
    public void updateAll(List<JSONObject> data) {
        if (data != null) {
            synchronized (RerankCachePool.class) {
                // Because the pool is cleared first, an oversized batch keeps only its first
                // MAX_COUNT entries.
                cacheList.clear();
                //加到缓存队列头部
                cacheList.addAll(0, data);
                //缓存池最多MAX_COUNT条
                int count = cacheList.size();
                if (count > MAX_COUNT) {
                    for (int i = 0; i < (count - MAX_COUNT); i++) {
                        cacheList.remove(cacheList.size() - 1);
                    }
                }
            }
        }
    }

    /**
     * Returns new objects, not the stored ones. Each copy keeps cardType, spmd and utLogMap when
     * present, and gets its index as the string position, offerId (or null when blank) and
     * fromSource buffer. Debug builds also toast the pool size.
     */
    public List<JSONObject> getCacheList() {
        if (Global.isDebug()){
            ToastUtil.showToast("缓存池个数："+cacheList.size());
        }
        List<JSONObject> tempCacheList = new ArrayList<>();
        JSONObject newObj;
        JSONObject oldObj;
        for (int i = 0; i < cacheList.size();i++) {
            oldObj = cacheList.get(i);
            newObj = new JSONObject();
            if (oldObj.containsKey("cardType")) {
                newObj.put("cardType", oldObj.getString("cardType"));
            }
            if (oldObj.containsKey("spmd")) {
                newObj.put("spmd", oldObj.getString("spmd"));
            }
            if (oldObj.containsKey("utLogMap")) {
                newObj.put("utLogMap", oldObj.getString("utLogMap"));
            }

            newObj.put("position", i + "");
            newObj.put("offerId", !TextUtils.isEmpty(oldObj.getString("offerId")) ?
                    oldObj.getString("offerId") : null);
            newObj.put("fromSource", "buffer");
            tempCacheList.add(newObj);
        }
        return tempCacheList;
    }

    /**
     * Joins offerIds in pool order with commas between them. An empty pool gives an empty string.
     */
    public String getCacheItems() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cacheList.size();i++){
            sb.append(cacheList.get(i).getString("offerId"));
            if (i < (cacheList.size() - 1)){
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Returns the stored object itself, or null for an index outside the pool.
     */
    public JSONObject getCacheItem(int position){
        if (position >= 0 && position < cacheList.size()){
            return cacheList.get(position);
        }
        return null;
    }
}
