/*
 * Opens the context's clip URL, logs it as a first-open jump, then notifies the optional callback.
 */
package com.alibaba.wireless.flowgateway.nav;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.flowgateway.FlowContext;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.nav.Navn;

public class ClipFlowNav implements INav {

    @Override
    public void onNav(FlowContext flowContext, INavCallBack callBack) {
        String url = flowContext.getClipUrl();
        // With no clip URL nothing happens, not even the callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Navn.from(FlowGateWay.application).to(Uri.parse(url));
        FlowGateWay.logger.onAppFirstOpenNavToUrl(flowContext);

        if (callBack != null) {
            callBack.after();
        }
    }
}
