/*
 * Renderer for the home page that checks the UI component list before each data-change
 * notification. validateComponent scans for a banner and a navigator, inserts a new
 * HomeBannerComponent at the front when no banner is found, and returns a message that
 * notifyDataChange logs before handing off to the base renderer.
 */
package com.alibaba.wireless.home.homepage.store;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.home.component.banner.HomeBannerComponent;
import com.alibaba.wireless.home.component.navigator.BaseNavigatorComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class HomePageRender extends PageRenderer {
    private static final String TAG = "HomePageRender";

    public HomePageRender(LayoutProtocolDO layoutProtocolDO, CTSDKInstance cycleContext) {
        super(layoutProtocolDO, cycleContext);
    }

    @Override
    protected void notifyDataChange(CTPageComponent protocol) {
        // The check may add a banner to the list returned by getUIComponents before
        // super.notifyDataChange runs.
        String errorMsg = validateComponent(protocol.getUIComponents());
        if (!TextUtils.isEmpty(errorMsg)) {
            Log.a(TAG, errorMsg);
        }
        super.notifyDataChange(protocol);
    }

    private String validateComponent(List<RocUIComponent> rocUIComponents) {
        StringBuilder sb = new StringBuilder();
        boolean hasBanner = false;
        boolean hasNavigator = false;
        // Stops early once both kinds are found; hasNavigator only affects this early stop and
        // never triggers an insert.
        for (int i = 0; i < rocUIComponents.size(); i++) {
            RocUIComponent component = rocUIComponents.get(i);
            if (component instanceof HomeBannerComponent) {
                hasBanner = true;
            } else if (component instanceof BaseNavigatorComponent) {
                hasNavigator = true;
            }

            if (hasBanner && hasNavigator) {
                break;
            }

        }

        if (!hasBanner) {
            // Inserted at index 0 so the banner comes first; the returned message stays empty
            // unless this insert happens.
            rocUIComponents.add(0, new HomeBannerComponent(AppUtil.getApplication()));
            sb.append("Banner 组件缺失");
        }
        return sb.toString();
    }
}
