// Stand-in for the network SDK's request (anet.channel.request): one HTTP request as the SDK's
// interceptors see it.
package anet.channel.request;

import anet.channel.util.HttpUrl;

import java.util.Map;

public class Request {

    private final String url;
    private final String method;
    private final String seq;
    private final int connectTimeout;
    private final int readTimeout;
    private final Map<String, String> params;

    public Request(String url, String method, String seq, int connectTimeout, int readTimeout, Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.seq = seq;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.params = params;
    }

    public HttpUrl getHttpUrl() {
        return HttpUrl.parse(url);
    }

    public String getUrlString() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getSeq() {
        return seq;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
