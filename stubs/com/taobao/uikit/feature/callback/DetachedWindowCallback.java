// Stand-in for the UI kit's DetachedWindowCallback (com.taobao.uikit.feature.callback): a feature
// told when its host leaves the window.
package com.taobao.uikit.feature.callback;

public interface DetachedWindowCallback {
    void beforeOnDetachedFromWindow();

    void afterOnDetachedFromWindow();
}
