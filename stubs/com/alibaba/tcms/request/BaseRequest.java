// Stand-in for the XPush SDK's HTTP request (com.alibaba.tcms.request.BaseRequest): fetches the
// address through java.net; any failure is an unsuccessful response.
package com.alibaba.tcms.request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class BaseRequest {
    private final String url;
    private final HttpMethod method;

    public BaseRequest(String url, Map<String, String> params, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public Response execute() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new Response(false, null);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new Response(true, out.toByteArray());
            }
        } catch (Exception e) {
            return new Response(false, null);
        }
    }
}
