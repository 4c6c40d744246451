package com.alibaba.wireless.plugin.bridge;

import com.alibaba.wireless.plugin.container.IWXPageContext;

/**
 * Decides later whether a plugin page may make a bridge call; true means it takes the call over and
 * answers through the callback.
 */
public interface RapAsyncApiAuthCheck {
    interface AsyncAuthCheckCallBack {
        void callBackSuccess(RequestContext result);

        void callBackFail(RequestContext result);
    }

    boolean asyncApiAuthCheck(IWXPageContext pageContext, RequestContext requestContext, AsyncAuthCheckCallBack callBack);
}
