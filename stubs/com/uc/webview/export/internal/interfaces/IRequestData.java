// Stand-in for the UC web view (com.uc.webview.export): a request the core is about to send.
package com.uc.webview.export.internal.interfaces;

public interface IRequestData {
    String getUrl();
}
