/*
 * Issues the add-favorite call, reusing the base "success" parsing and setting its API name,
 * encoding and login flags on the caller's params.
 */
package com.alibaba.wireless.container.miniapp.title.network;

import com.alibaba.triver.kit.api.network.CommonListener;

public class AliAddFavorClient extends AliAbsFavorClient {

    public AliAddFavorClient(AliFavorParam requestParams, CommonListener<Boolean, Boolean> listener) {
        super(requestParams, listener);
        requestParams.api = "mtop.alibaba.wireless.hetu.commonFollow";
        requestParams.needEncode = true;
        requestParams.needLogin = true;
    }

}
