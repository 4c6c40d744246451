package com.taobao.pha.core.phacontainer;

/**
 * Makes the web view that shows one page of a PHA container.
 */
public interface IWebViewFactory {
    IWebView newInstance(PHAContainerModel.Page page);
}
