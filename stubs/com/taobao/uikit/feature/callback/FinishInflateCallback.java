// Stand-in for the UI kit's FinishInflateCallback (com.taobao.uikit.feature.callback): a feature
// told when its host finishes inflating its children.
package com.taobao.uikit.feature.callback;

public interface FinishInflateCallback {
    void beforeFinishInflate();

    void afterFinishInflate();
}
