/*
 * Builds a TangpingLayoutProtocolRequest from the options and URL parameters. The merge and the
 * sceneName check work as in SearchLayoutProtocolRepertory, but only sceneName and the gray flag
 * are copied into the request object. The gray flag here comes from Global.isGray().
 */
package com.alibaba.wireless.search.aksearch.resultpage.repertoty;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TangpingLayoutProtocolRepertory extends LayoutProtocolRepertory {

    @Override
    protected IMTOPDataObject getMtopRequestData() {
        TangpingLayoutProtocolRequest tangpingLayoutProtocolRequest = new TangpingLayoutProtocolRequest();
        Map<String, String> params = new HashMap<String, String>();
        if (options != null && options.size() > 0) {
            params.putAll(options);
        }
        Map<String, String> urlParams = LayoutProtocolUrlParse.parse(url);
        if (urlParams != null && urlParams.size() > 0) {
            params.putAll(urlParams);
        }

        // Without sceneName, debug builds throw; release builds log an error and continue.
        if (!params.containsKey("sceneName")) {
            Log.e(CybertronConfig.LOG_TAG, "layout protocol param invalid");
            if (Global.isDebug()) {
                throw new CTRuntimeException("mtop api must have sceneName param");
            }
        }

        params.put("isGray", String.valueOf(Global.isGray()));

        // In release builds, a missing sceneName leaves the request's sceneName null.
        tangpingLayoutProtocolRequest.setSceneName(params.get("sceneName"));
        tangpingLayoutProtocolRequest.setIsGray(Global.isGray());

        return tangpingLayoutProtocolRequest;
    }

}
