// Stand-in for the UC web view (com.uc.webview.export): a response the core received.
package com.uc.webview.export.internal.interfaces;

public interface IResponseData {
    String getUrl();

    int getStatus();
}
