/*
 * Reports a daily-active-user hit to a remote widget service unless the last successful report
 * fell on the same calendar day, and logs a monitoring click through the tracking SDK. The time of
 * the last success is read from server time and kept in private shared preferences. It is written
 * only once the request succeeds, so a failed request leaves the next call free to report again.
 * When the analytics SDK is not initialised yet, the monitoring click is posted ten seconds later
 * under a different name.
 */
package com.alibaba.wireless.ut.extra.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.analytics.AnalyticsMgr;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UTMonitor {

    private static final String DT_MONITOR = "dataTrackMonitor";

    private static final String LAST_REPORT_KEY = "lastReportTime";

    public static void dauReport(final String pageName){ //dau上报一天上报一次
        final SharedPreferences sp =AppUtil.getApplication().getSharedPreferences(DT_MONITOR, Context.MODE_PRIVATE);
        //找到上次上报的时间，如果与当前时间不过同一天，则上报，并记录
        final long now = TimeStampManager.getServerTime();
        // A default of 0 means no report was ever recorded, so the comparison below is skipped and
        // the report is sent.
        long lastReport = sp.getLong(LAST_REPORT_KEY, 0);
        boolean isSameDay = false;
        if(lastReport > 0){
            Date nowDate = new Date(now);
            Date lastReportDate = new Date(lastReport);
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(nowDate);
            c2.setTime(lastReportDate);
            // Year and day-of-year are compared in the default calendar's time zone, so 23:59 and
            // 00:01 on the next day count as different days, and the same day-of-year in another
            // year fails the year check.
            if(c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)){
                if(c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)){
                    isSameDay = true;
                }
            }
        }

        if(!isSameDay){
            NetService netService = ServiceManager.get(NetService.class);
            MtopApi mtopapi = new MtopApi();
            mtopapi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
            mtopapi.VERSION = "1.0";
            mtopapi.NEED_ECODE = false;
            // The component id sent depends on which app variant is running.
            if(AppUtil.isCyb()){
                mtopapi.put("cid", "microsupplyStatisticsDAU:microsupplyStatisticsDAU");
            }else{
                mtopapi.put("cid", "statisticsDAU:statisticsDAU");
            }
            mtopapi.put("methodName", "execute");
            Map<String, String> params = new HashMap<String, String>();
            params.put("pageName", pageName);
            mtopapi.put("params", params);
            netService.asynConnect(new NetRequest(mtopapi, MtopResponseData.class), new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    if(netResult.isApiSuccess()){
                        //上报成功后记录本次上报时间
                        SharedPreferences.Editor editor = sp.edit();
                        // Stores the time taken before the request was sent, not the time the
                        // response arrived.
                        editor.putLong(LAST_REPORT_KEY, now);
                        editor.apply();
                    }
                }

                @Override
                public void onProgress(String bizId, int total, int loaded) {

                }
            });
            //上报ut，做监控
            boolean utreport = AnalyticsMgr.isInit && AnalyticsMgr.iAnalytics != null;
            // This click is logged whether or not the network request succeeds.
            if(utreport){
                DataTrack.getInstance().viewClick("dau_monitor");
            }else{ //UT未初始化时，延迟10秒上报
                // The delay is 10 * 1000 = 10000 ms.
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataTrack.getInstance().viewClick("dau_monitor_delay10");
                    }
                }, 10 * 1000l);
            }
        }
    }
}
