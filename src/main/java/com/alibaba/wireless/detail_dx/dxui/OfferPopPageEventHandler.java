/*
 * Opens a pop-up page by starting an activity for the offer.pop action, limited to this app's
 * package. The sender list gives, in order, page name, URL, data, parameter and height fraction.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class OfferPopPageEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String event, Object sender, Object userContext, Object builder) {
        super.handleEvent(view, event, sender, userContext, builder);

        if(sender instanceof List){
            List list = (List)sender;
            // Fewer than five values means the popup cannot be described, so the event is dropped.
            if(list.size() < 5){
                return ;
            }
            String pageName = (String)list.get(0);
            String pageUrl = (String)list.get(1);
            Object pageData = list.get(2);
            String pageParam = (String)list.get(3);
            String heightPercentStr = (String)list.get(4);
            // An empty height gives 0.5 and "0.7" gives 0.7; a non-numeric string throws
            // NumberFormatException.
            float heightPercent = !TextUtils.isEmpty(heightPercentStr) ? Float.valueOf(heightPercentStr).floatValue() : 0.5f;


            Intent intent = new Intent("android.alibaba.action.offer.pop");

            intent.putExtra("pageName", pageName);
            intent.putExtra("pageUrl", pageUrl);
            // Only fastjson JSON values are serialized; any other page data is sent as "".
            intent.putExtra("pageData", pageData instanceof JSON ? ((JSON) pageData).toJSONString() : "");
            intent.putExtra("pageParam", pageParam);
            intent.putExtra("pageHeightPercent", heightPercent);

            intent.setPackage(AppUtil.getPackageName());
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            AppUtil.getApplication().startActivity(intent);
        }

    }
}
