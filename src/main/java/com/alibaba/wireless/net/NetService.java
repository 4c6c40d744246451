package com.alibaba.wireless.net;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.net.support.ResponseDataParser;

/**
 * The app's API client: sends a NetRequest through the gateway and parses the reply into the
 * request's output class.
 */
public interface NetService extends Service {

    void stop();

    void resume();

    NetResult syncConnect(NetRequest request);

    NetResult syncConnect(NetRequest request, ResponseDataParser parser);

    NetResult syncConnect(NetRequest request, ResponseDataParser parser, boolean useWua);

    void asynConnect(NetRequest request, NetDataListener dataListener);

    void asynConnect(NetRequest request, NetDataListener dataListener, ResponseDataParser parser);

    String getNetDeviceId();

    String getRequestCacheKey(NetRequest request);

    boolean isNetWorkError(NetResult netResult);

    boolean isSessionInvalid(NetResult netResult);
}
