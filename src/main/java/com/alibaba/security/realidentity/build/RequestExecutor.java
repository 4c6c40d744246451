// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its HTTP client: its server can't be reached, so every request ends in a network error.
package com.alibaba.security.realidentity.build;

import java.io.IOException;

public class RequestExecutor {
    private final String baseUrl;

    public RequestExecutor(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void execute(HttpRequest request, ResponseHandler handler) {
        handler.handleIOException(new IOException("network error: " + request.url));
    }
}
