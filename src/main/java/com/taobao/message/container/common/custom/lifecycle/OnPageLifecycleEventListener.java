package com.taobao.message.container.common.custom.lifecycle;

import io.reactivex.functions.Consumer;

/**
 * Told each lifecycle event of the page. It is also an rx Consumer, so PageLifecycleDispatcher
 * takes both forms through one add.
 */
public interface OnPageLifecycleEventListener extends Consumer<PageLifecycle> {

    void onLifecycleEvent(PageLifecycle pageLifecycle);

    @Override
    default void accept(PageLifecycle pageLifecycle) {
        onLifecycleEvent(pageLifecycle);
    }
}
