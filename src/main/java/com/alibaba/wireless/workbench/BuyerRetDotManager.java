/*
 * Eagerly created singleton that, for non-sellers only, asks the server whether a red dot should
 * show and reports when it is clicked. sendRedDotRequest fires an asynchronous query and parses
 * the string reply as JSON. Only when data.queryRes is true does it post a task through Handler_
 * that notifies the MYALI notify position with the content "show". sendRedDotClickRequest sends
 * the report with no listener, so its result is ignored. Neither method keeps any state between
 * calls.
 */
package com.alibaba.wireless.workbench;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.notify.NotifyData;
import com.alibaba.wireless.notify.NotifyPositionManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.workbench.request.RedDotQueryRequest;
import com.alibaba.wireless.workbench.request.RedDotReportRequest;

/**
 * workbench买家分身 红点获取、上报 管理器
 *
 */
public class BuyerRetDotManager {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static BuyerRetDotManager manager = new BuyerRetDotManager();
    public static BuyerRetDotManager getInstance(){
        return manager;
    }

    public void sendRedDotRequest(){
        // Sellers get neither the query nor the click report.
        if(MyAliTools.isSeller()) {
            return ;
        }

        RedDotQueryRequest redDotQueryRequest = new RedDotQueryRequest();
        // The response is typed as String, which is why netResult.data is cast to String and
        // parsed by hand below.
        NetRequest netRequest = new NetRequest(redDotQueryRequest, String.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
            @Override
            public void onDataArrive(NetResult netResult) {
                // Null or failed results are dropped here with no retry.
                if (netResult != null && netResult.isApiSuccess()) {
                    String resultStr = (String) netResult.data;
                    if(TextUtils.isEmpty(resultStr)) {
                        return ;
                    }
                    JSONObject json = JSONObject.parseObject(resultStr);
                    JSONObject data = json.getJSONObject("data");
                    if(data != null) {
                        // A missing queryRes counts as false. Example: {"data":{"queryRes":true}}
                        // shows the dot, while {"data":{}} or a reply without "data" does not.
                        boolean res = data.containsKey("queryRes") && data.getBoolean("queryRes");
                        if(!res) {
                            return ;
                        }
                        // The notification is posted through Handler_ rather than sent from inside
                        // the network callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                NotifyData data = new NotifyData();
                                data.setContent("show");
                                // Listeners on the MYALI position receive this key together with
                                // the content "show".
                                NotifyPositionManager.instance().getNotifyPosition(NotifyPositionManager.NotifyType.MYALI).notifyChange("HOMEBAR_MENU_MYALI_NOTIFY_KEY",data);
                            }
                        });

                    }
                }
            }
        });
    }

    public void sendRedDotClickRequest(){
        if(MyAliTools.isSeller()) {
            return ;
        }
        RedDotReportRequest request = new RedDotReportRequest();
        NetRequest netRequest = new NetRequest(request, String.class);
        NetService netService = ServiceManager.get(NetService.class);
        // A null listener makes this fire-and-forget, so failures are not seen here.
        netService.asynConnect(netRequest, null);
    }

}
