/*
 * Opens the pop-up page from a dynamic-template event. It builds the same package-limited,
 * new-task intent as PopUpCybertronActivity.startPopUpPage, but starts it from the application
 * context.
 */
package com.alibaba.wireless.cybertron.bundle.pop.event;

import android.content.Intent;
import android.view.View;

import com.alibaba.wireless.cybertron.bundle.pop.PopUpCybertronActivity;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class DinamicPopUpOpenEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        // Parameters that are not a List, and empty lists, do nothing. The first element is cast
        // to String, so a non-string first value throws ClassCastException.
        if(eventParams instanceof List){
            List values = (List)eventParams;
            if(values.size() < 1){
                return;
            }

            String pageUrl = (String)values.get(0);
            Intent intent = new Intent("com.alibaba.android.cybertron.popup.activity");
            intent.putExtra(PopUpCybertronActivity.PAGE_URL, pageUrl);
            intent.setPackage(AppUtil.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtil.getApplication().startActivity(intent);
        }
    }
}
