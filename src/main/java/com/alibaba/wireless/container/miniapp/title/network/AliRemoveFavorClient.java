/*
 * Issues the remove-favorite call, reusing the base "success" parsing and setting its API name,
 * login and encoding flags on the caller's params.
 */
package com.alibaba.wireless.container.miniapp.title.network;

import com.alibaba.triver.kit.api.network.CommonListener;

public class AliRemoveFavorClient extends AliAbsFavorClient {

    public AliRemoveFavorClient(AliFavorParam requestParams, CommonListener<Boolean, Boolean> listener) {
        super(requestParams, listener);
        requestParams.api = "mtop.alibaba.wireless.hetu.commonRevokeFollow";
        requestParams.needLogin = true;
        requestParams.needEncode = true;
    }

}
