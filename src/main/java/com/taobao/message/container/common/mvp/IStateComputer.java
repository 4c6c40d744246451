package com.taobao.message.container.common.mvp;

/**
 * Decides which states reach the view: equal ones are dropped, and so are filtered ones.
 */
public interface IStateComputer<STATE extends BaseState> {

    boolean equals(STATE oldState, STATE newState);

    boolean filter(STATE state);
}
