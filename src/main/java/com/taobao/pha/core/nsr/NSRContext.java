package com.taobao.pha.core.nsr;

/**
 * What one rendering run works with: the page template and the handlers of the host.
 */
public class NSRContext {
    public String pageTemplate;
    public INSRDataHandler dataHandler;
    public INSRResourceHandler moduleResourceHandler;
    public INSRResultHandler nsrResultHandler;

    public void release() {
        pageTemplate = null;
        dataHandler = null;
        moduleResourceHandler = null;
        nsrResultHandler = null;
    }
}
