/*
 * Creates an AliWXSDKInstance that, besides its normal callbacks, reports render errors, JS
 * exceptions and a white-screen signal to an optional AliWXAppMonitor.
 */
package com.alibaba.wireless.roc.app;

import android.app.Activity;

import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;
import com.taobao.weex.ui.component.WXComponent;

public class WXSDKInstanceCreator {
    public static AliWXSDKInstance create(Activity activity, AliWXAppMonitor appMonitor) {

        return new AliWXSDKInstance(activity) {
            // Counts the components created by this one instance.
            int componentCount = 0;

            @Override
            public void onRenderError(String errCode, String msg) {
                super.onRenderError(errCode, msg);
                // A null monitor simply skips reporting.
                if(appMonitor != null) {
                    appMonitor.renderError();
                }
            }

            @Override
            public void onJSException(String function, String errCode, String exception) {
                super.onJSException(function, errCode, exception);
                if(appMonitor != null) {
                    appMonitor.jsError();
                }
            }

            @Override
            public void onComponentCreate(WXComponent component, long instance) {
                super.onComponentCreate(component, instance);
                componentCount++;
                if(appMonitor != null) {
                    // The first 20 created components each report whiteScreen(1), and later ones
                    // report whiteScreen(0); for example, the 20th reports 1 and the 21st reports
                    // 0.
                    if(componentCount <= 20) {
                        appMonitor.whiteScreen(1);
                    } else {
                        appMonitor.whiteScreen(0);
                    }
                }
            }
        };
    }
}
