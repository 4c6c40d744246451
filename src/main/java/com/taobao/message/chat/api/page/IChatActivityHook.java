package com.taobao.message.chat.api.page;

import com.taobao.message.container.dynamic.component.IComponentFactory;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;

/**
 * A business hook into the chat page: told of its lifecycle, and may add components before the
 * intent is parsed and after, and act around the render.
 */
public interface IChatActivityHook {
    void onCreate();

    void onResume();

    void preloadComponentsBeforeParse(IComponentFactory factory);

    void injectComponentsAfterParse(IComponentFactory factory);

    void beforeRender(DynamicContainer container, PageConfigInfo pageConfigInfo);

    void afterRender();

    void onPause();

    void onStop();

    void onDestroy();
}
