package com.taobao.message.container.common.custom.lifecycle;

/**
 * The lifecycle events of a page that hosts message components.
 */
public enum PageLifecycle {
    PAGE_CREATE,
    PAGE_READY,
    PAGE_ACTIVITY_CREATED,
    PAGE_START,
    PAGE_RESUME,
    PAGE_PAUSE,
    PAGE_STOP,
    PAGE_SAVE_INSTANCE_STATE,
    PAGE_DESTORY
}
