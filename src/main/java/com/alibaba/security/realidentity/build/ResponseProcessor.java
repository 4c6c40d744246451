/*
 * Processor that stores a response and processes it in one call. withResponse is final, so storing
 * always happens before process.
 */
package com.alibaba.security.realidentity.build;

public abstract class ResponseProcessor extends AbstractProcessor {

    public HttpResponse mHttpResponse;

    public final ResponseProcessor withResponse(HttpResponse response) {
        this.mHttpResponse = response;
        // The value returned by process is ignored; withResponse always returns this.
        this.process(this.mHttpResponse);
        return this;
    }

    public abstract ResponseProcessor process(HttpResponse response);
}
