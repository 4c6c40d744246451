package com.taobao.message.container.common.layer;

import android.util.Pair;

import com.taobao.message.container.common.component.AbsComponentGroup;

/**
 * A component group that is a layer of the dynamic container: by default it takes its view's own
 * size, fills the screen and is created at once.
 */
public abstract class BaseLayer<PROPS> extends AbsComponentGroup<PROPS> implements ILayer {

    @Override
    public Pair<Integer, Integer> initSize() {
        return null;
    }

    @Override
    public boolean fullScreen() {
        return true;
    }

    @Override
    public long delayInitTime() {
        return 0;
    }
}
