package com.alibaba.wireless.image.phenix.stat;

import com.taobao.phenix.compat.stat.NetworkAnalyzer;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

/**
 * Tells the image statistics which failed loads failed for want of a network: the host could not be
 * resolved or reached.
 */
public class AliNetworkAnalyzer implements NetworkAnalyzer {

    @Override
    public boolean isNoNetworkException(Throwable throwable) {
        return throwable instanceof UnknownHostException
                || throwable instanceof ConnectException
                || throwable instanceof NoRouteToHostException;
    }
}
