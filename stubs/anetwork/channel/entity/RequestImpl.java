// Stand-in for the network SDK (anetwork.channel): a request to one URL.
package anetwork.channel.entity;

import anetwork.channel.Request;

public class RequestImpl implements Request {

    private final String mUrl;
    private int mConnectTimeout;
    private int mReadTimeout;

    public RequestImpl(String url) {
        mUrl = url;
    }

    @Override
    public String getUrlString() {
        return mUrl;
    }

    @Override
    public void setConnectTimeout(int timeout) {
        mConnectTimeout = timeout;
    }

    @Override
    public void setReadTimeout(int timeout) {
        mReadTimeout = timeout;
    }
}
