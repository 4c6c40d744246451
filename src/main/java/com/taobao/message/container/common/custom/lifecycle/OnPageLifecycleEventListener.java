package com.taobao.message.container.common.custom.lifecycle;

/**
 * Told each lifecycle event of the page.
 */
public interface OnPageLifecycleEventListener {

    void onLifecycleEvent(PageLifecycle pageLifecycle);
}
