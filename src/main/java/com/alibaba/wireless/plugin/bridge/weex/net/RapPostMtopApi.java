package com.alibaba.wireless.plugin.bridge.weex.net;

/**
 * The "postmtop" bridge API: the "mtop" call, sent as a POST.
 */
public class RapPostMtopApi extends RapMtopApi {

    @Override
    protected boolean isPost() {
        return true;
    }
}
