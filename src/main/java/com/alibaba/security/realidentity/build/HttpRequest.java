/*
 * Immutable description of one HTTP call: url, API name, method, body text and files to upload,
 * filled in through the nested Builder. build checks only that a url was set, so the other fields
 * may stay null. The constructor copies the builder's field references, so the files map is shared
 * with the caller and is not copied.
 */
package com.alibaba.security.realidentity.build;

import java.io.File;
import java.util.Map;

/**
 * http请求类
 */
public class HttpRequest {

    public final String url;

    public final String apiName;

    public final String method;

    public final String body;

    public final Map<String, File> files;

    public HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.apiName = builder.apiName;
        this.files = builder.files;
        this.body = builder.body;

    }

    /**
     * Mutable collector whose setters return this for chaining; calling a setter again overwrites
     * the earlier value.
     */
    public static class Builder {
        public String url;

        public String apiName;

        public String method;

        public String body;

        public Map<String, File> files;

        /**
         * 设置url
         */
        public Builder setUrl(String url) {
            // A null url fails at once with NullPointerException, while a url that was never set
            // is reported by build with IllegalStateException.
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            // Silently replace web socket URLs with HTTP URLs.
            if (url.regionMatches(true, 0, "ws:", 0, 3)) {
                url = "http:" + url.substring(3);
            } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
                url = "https:" + url.substring(4);
            }
            this.url = url;
            return this;
        }

        /**
         * 设置请求body
         */
        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * 设置httpMethod
         */
        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        /**
         * 设置apiName
         */
        public Builder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        /**
         * 设置需要上传的文件
         */
        public Builder setFiles(Map<String, File> files) {
            this.files = files;
            return this;
        }

        /**
         * 创建HttpRequest
         */
        public HttpRequest build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new HttpRequest(this);
        }
    }

    public Map<String, File> getFiles() {
        return files;
    }

    /**
     * Returns the same field as getBody.
     */
    public String getRequestBody() {
        return this.body;
    }

    public String getMethod() {
        return method;
    }

    public String getApiName() {
        return apiName;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }
}
