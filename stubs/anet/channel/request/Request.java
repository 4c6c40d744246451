// Stand-in for the network SDK's request (anet.channel.request): one HTTP request as the SDK's
// interceptors see it, with its headers and business id; an interceptor changes it through a builder.
package anet.channel.request;

import anet.channel.util.HttpUrl;

import java.util.HashMap;
import java.util.Map;

public class Request {

    private final String url;
    private final String method;
    private final String seq;
    private final int connectTimeout;
    private final int readTimeout;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final String bizId;

    public Request(String url, String method, String seq, int connectTimeout, int readTimeout, Map<String, String> params) {
        this(url, method, seq, connectTimeout, readTimeout, params, new HashMap<String, String>(), null);
    }

    private Request(String url, String method, String seq, int connectTimeout, int readTimeout, Map<String, String> params,
            Map<String, String> headers, String bizId) {
        this.url = url;
        this.method = method;
        this.seq = seq;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.params = params;
        this.headers = headers;
        this.bizId = bizId;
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

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBizId() {
        return bizId;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private final Request from;
        private final Map<String, String> headers;

        private Builder(Request from) {
            this.from = from;
            this.headers = new HashMap<>(from.headers);
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Request build() {
            return new Request(from.url, from.method, from.seq, from.connectTimeout, from.readTimeout, from.params,
                    headers, from.bizId);
        }
    }
}
