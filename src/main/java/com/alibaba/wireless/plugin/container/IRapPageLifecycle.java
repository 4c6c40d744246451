package com.alibaba.wireless.plugin.container;

import android.os.Bundle;
import android.view.View;

/**
 * The life of a plug-in page as its activity and fragment report it.
 */
public interface IRapPageLifecycle {

    void onPluginCreate();

    void onPluginCreated();

    void onPluginClose();

    void onPluginClosed();

    void onPluginViewRendered(View contentView, Bundle savedInstanceState);

    void onFragmentHiddenChange(boolean hidden);
}
