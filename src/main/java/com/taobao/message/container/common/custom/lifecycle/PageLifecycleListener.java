/*
 * Takes PageLifecycle values either as a dispatcher listener or as an RxJava Consumer, and routes
 * both into one switch that calls an empty protected hook, so subclasses override only the hooks
 * they need.
 */
package com.taobao.message.container.common.custom.lifecycle;

import io.reactivex.functions.Consumer;

public class PageLifecycleListener implements OnPageLifecycleEventListener, Consumer<PageLifecycle> {

    @Override
    public void onLifecycleEvent(PageLifecycle pageLifecycle) {
        handlerLifecycleEvent(pageLifecycle);
    }

    @Override
    public void accept(PageLifecycle pageLifecycle) {
        handlerLifecycleEvent(pageLifecycle);
    }

    private void handlerLifecycleEvent(PageLifecycle pageLifecycle) {
        // PAGE_READY, PAGE_ACTIVITY_CREATED, PAGE_SAVE_INSTANCE_STATE and any other value match no
        // case and call no hook. A null value throws from the switch.
        switch (pageLifecycle) {
            case PAGE_CREATE:
                onCreate();
                break;
            case PAGE_DESTORY:
                onDestroy();
                break;
            case PAGE_PAUSE:
                onPause();
                break;
            case PAGE_RESUME:
                onResume();
                break;
            case PAGE_START:
                onStart();
                break;
            case PAGE_STOP:
                onStop();
                break;
        }
    }

    protected void onCreate() {

    }

    protected void onDestroy() {

    }

    protected void onPause() {

    }

    protected void onResume() {

    }

    protected void onStart() {

    }

    protected void onStop() {

    }
}
