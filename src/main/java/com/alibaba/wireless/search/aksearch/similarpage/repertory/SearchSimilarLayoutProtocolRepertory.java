/*
 * Builds the request object that asks for the similar-page layout protocol. Options and the
 * parameters parsed from the URL are merged into one map and serialized as JSON into the request's
 * param field, and sceneName is also copied into its own field.
 */
package com.alibaba.wireless.search.aksearch.similarpage.repertory;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.util.AliSettings;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SearchSimilarLayoutProtocolRepertory extends LayoutProtocolRepertory {

    @Override
    protected IMTOPDataObject getMtopRequestData() {
        SearchSimilarMtopRequest mtopParams = new SearchSimilarMtopRequest();
        HashMap<String, Object> params = new HashMap<>();
        if (options != null && options.size() > 0) {
            params.putAll(options);
        }
        // URL parameters are merged after options, so for a key present in both, the URL value
        // wins.
        Map<String, String> urlParams = LayoutProtocolUrlParse.parse(url);
        if (urlParams != null && urlParams.size() > 0) {
            params.putAll(urlParams);
        }
        // sceneName is required. Without it an error is logged, and when Global.isDebug() is true
        // a CTRuntimeException is thrown; otherwise the request goes out with no scene name.
        if (params.containsKey("sceneName")) {
            mtopParams.setSceneName(params.get("sceneName").toString());
        } else {
            Log.e(CybertronConfig.LOG_TAG, "layout protocol param invalid");
            if (Global.isDebug()) {
                throw new CTRuntimeException("mtop api must have sceneName param");
            }
        }
        mtopParams.setParam(JSON.toJSONString(params));
        mtopParams.setIsGray(AliSettings.TAO_SDK_DEBUG);
        return mtopParams;
    }
}
