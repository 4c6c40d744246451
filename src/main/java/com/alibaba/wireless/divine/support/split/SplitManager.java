/*
 * Aggregates error records into StatisticalBean counters keyed by page, url without its query
 * string, and log key, and uploads them as custom analytics events. The current page comes from an
 * IPageInfo supplier, a DefaultPage until replaced, and the fragment name wins over the activity
 * name. Each updateRecord overload returns early unless HygeaConfigManager allows log upload. It
 * then bumps the count and last time of an existing bean, or creates one with count 1, and passes
 * the bean to LogCache for flushing. upload sends every bean and then empties the map.
 */
package com.alibaba.wireless.divine.support.split;

import android.text.TextUtils;

import com.alibaba.wireless.divine.support.config.HygeaConfigManager;
import com.alibaba.wireless.divine.support.data.DPathData;
import com.alibaba.wireless.divine.support.data.DiagnoseData;
import com.alibaba.wireless.divine.support.log.LogCache;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetWorkUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SplitManager {

    /**
     * Eagerly created singleton, so every caller shares the same map and page info.
     */
    private static SplitManager instance = new SplitManager();

    private IPageChangeListener mPageChangeListener;

    private IPageInfo mPageInfo = new DefaultPage();

    /**
     * Concurrent map, so the iteration in upload does not throw if records are added meanwhile.
     */
    private Map<String, StatisticalBean> mStatisticalMap = new ConcurrentHashMap<>();

    public static SplitManager getInstance() {
        return instance;
    }

    /**
     * A null argument is ignored, so this setter never makes mPageInfo null.
     */
    public void setPageInfo(IPageInfo pageInfo) {
        if(pageInfo != null) {
            this.mPageInfo = pageInfo;
        }
    }

    public void setPageChangeListener(IPageChangeListener pageChangeListener) {
        this.mPageChangeListener = pageChangeListener;
    }

    /**
     * Does nothing until a listener is set; an empty fragment name falls back to the activity
     * name.
     */
    public void changePage() {
        if(mPageChangeListener != null && mPageInfo != null) {
            String pageName = mPageInfo.getFragmentName();
            if(TextUtils.isEmpty(pageName)) {
                pageName = mPageInfo.getActivityName();
            }
            mPageChangeListener.onPageChange(pageName, mPageInfo.getUrl());
        }
    }

    /**
     * 获取统计数据用于上传
     */
    public Map<String, StatisticalBean> getStatisticalMap() {
        // Returns the live map rather than a copy, so callers see, and can change, the current
        // counters.
        return mStatisticalMap;
    }

    public void updateRecord(final String specialType, final String logKey) {

        if(! HygeaConfigManager.getInstance().isUploadLog()) {
            return;
        }

        String pageName = "";
        if(!TextUtils.isEmpty(mPageInfo.getFragmentName())) {
            pageName = mPageInfo.getFragmentName();
        }
        else {
            pageName = mPageInfo.getActivityName();
        }

        String url = mPageInfo.getUrl();
        if(!TextUtils.isEmpty(url)) {
            // Drops the query string: "a/b?x=1" becomes "a/b" and "?x=1" becomes "". For a bare
            // "?", split yields no elements and the url is kept as is.
            String[] urlStrs = url.split("\\?");
            if(urlStrs != null && urlStrs.length > 0) {
                url = urlStrs[0];
            }
        }

        // Key example: page Home, url a/b and logKey E1 give "Home##a/b##E1"; an empty url or
        // logKey is left out together with its separator.
        String keyStr = pageName;
        if(!TextUtils.isEmpty(url)) {
            keyStr = pageName+"##"+url;
        }

        if(!TextUtils.isEmpty(logKey)) {
            keyStr = keyStr+"##"+logKey;
        }

        StatisticalBean statisticalBean = mStatisticalMap.get(keyStr);
        // Uses the current time, unlike the DPathData overload, which uses the path's occur time.
        long occurTime = System.currentTimeMillis();
        if(statisticalBean != null) {
            statisticalBean.setErrorCnt(statisticalBean.getErrorCnt() + 1);
            statisticalBean.setLastUpdateLogTime(occurTime);
        }
        else {
            statisticalBean = new StatisticalBean();
            statisticalBean.setPageName(pageName);
            statisticalBean.setUrl(url);
            statisticalBean.setLogKey(logKey);
            statisticalBean.setErrorCnt(1);
            statisticalBean.setFirstLogTime(occurTime);
            statisticalBean.setLastUpdateLogTime(occurTime);
            mStatisticalMap.put(keyStr, statisticalBean);
        }

        // An empty specialType leaves any value already set on the bean unchanged.
        if(!TextUtils.isEmpty(specialType)) {
            statisticalBean.setSpecialType(specialType);
        }

        LogCache.getInstance().flushFile(statisticalBean);

    }

    public void updateRecord(DPathData dPathData) {

        if(mPageInfo == null) {
            return;
        }

        if(! HygeaConfigManager.getInstance().isUploadLog()) {
            return;
        }

        // Starts from the joined phase names. If the last diagnose entry is not a phase marker,
        // its key replaces them, so a reason such as one recorded by assertNotNull becomes the log
        // key.
        String logKey = dPathData.getStatKey();

        List<DiagnoseData> diagnoseInfo = dPathData.getDiagnoseInfo();
        if(diagnoseInfo != null && diagnoseInfo.size()> 0) {
            String diagnoseKey = diagnoseInfo.get(diagnoseInfo.size() -1).getDiagnoseKey();
            if(! "PHASE_NAME".equals(diagnoseKey)) {
                logKey = diagnoseKey;
            }
        }

        String specialType = "";
        // A key beginning with spacex_transaction_begin marks the record as spacex.
        if(logKey.startsWith("spacex_transaction_begin")){
            specialType = "spacex";
        }

        // spacex records are grouped under the "spacex" page name without a url
        String pageName = specialType;
        String url = "";
        if(TextUtils.isEmpty(specialType)) {
            if(!TextUtils.isEmpty(mPageInfo.getFragmentName())) {
                pageName = mPageInfo.getFragmentName();
            }
            else {
                pageName = mPageInfo.getActivityName();
            }

            url = mPageInfo.getUrl();
            if(!TextUtils.isEmpty(url)) {
                String[] urlStrs = url.split("\\?");
                if(urlStrs != null && urlStrs.length > 0) {
                    url = urlStrs[0];
                }
            }
        }

        String keyStr = pageName;
        if(!TextUtils.isEmpty(url)) {
            keyStr = pageName+"##"+url;
        }

        if(!TextUtils.isEmpty(logKey)) {
            keyStr = keyStr+"##"+logKey;
        }

        // Times come from the path's occur time, so first and last times reflect when the matching
        // paths were created.
        StatisticalBean statisticalBean = mStatisticalMap.get(keyStr);
        if(statisticalBean != null) {
            statisticalBean.setErrorCnt(statisticalBean.getErrorCnt() + 1);
            statisticalBean.setLastUpdateLogTime(dPathData.getOccurTime());
        }
        else {
            statisticalBean = new StatisticalBean();
            statisticalBean.setPageName(pageName);
            statisticalBean.setUrl(url);
            statisticalBean.setLogKey(logKey);
            statisticalBean.setErrorCnt(1);
            statisticalBean.setFirstLogTime(dPathData.getOccurTime());
            statisticalBean.setLastUpdateLogTime(dPathData.getOccurTime());
            mStatisticalMap.put(keyStr, statisticalBean);
        }

        // Records with an empty key, or a key containing the spacex begin marker, are counted but
        // not passed to LogCache.
        if(!TextUtils.isEmpty(logKey)
                && !logKey.contains("spacex_transaction_begin")) {
            LogCache.getInstance().flushFile(statisticalBean);
        }

    }

    /**
     * 上传已有的统计数据
     */
    public void upload() {

        // Nothing is sent when no records exist.
        if(mStatisticalMap.size() == 0) {
            return;
        }

        Iterator<Map.Entry<String, StatisticalBean>> iterator = mStatisticalMap.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, StatisticalBean> next = iterator.next();
            upload(next.getValue());
        }

        // Clearing resets all counters, so the next batch counts from zero.
        mStatisticalMap.clear();
    }


    public void update(Map<String, StatisticalBean> map) {
        // Incoming beans replace local ones with the same key rather than adding their counts;
        // everything is then uploaded and cleared.
        mStatisticalMap.putAll(map);

        upload();
    }

    /**
     * 上传使用
     */
    private void upload(StatisticalBean statisticalBean) {
        // All values are sent as strings, with numbers turned into text by concatenation; warnCnt
        // is sent although this class never sets it.
        HashMap<String, String> mapUpload = new HashMap<>();
        mapUpload.put("pageName", statisticalBean.getPageName());
        mapUpload.put("url", statisticalBean.getUrl());
        mapUpload.put("netType", NetWorkUtils.getNetType(AppUtil.getApplication()));
        mapUpload.put("logKey", statisticalBean.getLogKey());
        mapUpload.put("errorCnt", ""+statisticalBean.getErrorCnt());
        mapUpload.put("warnCnt", ""+statisticalBean.getWarnCnt());
        mapUpload.put("firstLogTime", ""+statisticalBean.getFirstLogTime());
        mapUpload.put("lastUpdateLogTime", ""+statisticalBean.getLastUpdateLogTime());
        mapUpload.put("specialType", statisticalBean.getSpecialType());

        // Every bean becomes one custom event under this fixed event name.
        UTLog.customEvent("1688appHygeaV2LogMonitor", mapUpload);
    }
}
