package com.taobao.message.container.common.mvp;

/**
 * The state a presenter hands its view; a plain string state unless a component extends it.
 */
public class BaseState {
    public String state;

    @Override
    public String toString() {
        return "BaseState{state=" + state + "}";
    }
}
