/*
 * Groups do-nothing implementations of both over-scroll listener interfaces, usable where a
 * listener object is required but no reaction is wanted.
 */
package com.alibaba.mro.search.resultv2.widget.overscroll;

public interface ListenerStubs {
    /**
     * Ignores every offset update it receives.
     */
    class OverScrollUpdateListenerStub implements IOverScrollUpdateListener {

        @Override
        public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

        }
    }

    class OverScrollStateListenerStub implements IOverScrollStateListener {

        @Override
        public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {

        }
    }
}
