/*
 * Opens the context's URL and, when a back URL is present, hands the opened URL and the back URL
 * to the tips singleton. It then logs the jump and notifies the optional callback.
 */
package com.alibaba.wireless.flowgateway.nav;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.flowgateway.FlowContext;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.flowgateway.tips.TipsManager;
import com.alibaba.wireless.nav.Navn;

public class LinkFlowNav implements INav {

	@Override
	public void onNav(FlowContext flowContext, INavCallBack callBack) {
        String url = flowContext.getUrl();
        // An empty URL returns before navigating, logging or calling back.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Navn.from(FlowGateWay.application).to(Uri.parse(url));
        String backUrl = flowContext.getBackUrl();
        if (!TextUtils.isEmpty(backUrl)) {
            TipsManager.getInstance().setUrl(url);
            TipsManager.getInstance().showTips(backUrl);
        }
        FlowGateWay.logger.onNavToUrl(flowContext);

        if (callBack != null) {
            callBack.after();
        }
    }
}
