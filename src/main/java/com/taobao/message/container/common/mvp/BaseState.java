package com.taobao.message.container.common.mvp;

import android.os.Bundle;

/**
 * The state a presenter hands its view; a plain string state unless a component extends it. The
 * payload holds what changed from the state before, when the presenter computes it.
 */
public class BaseState {
    public String state;
    public Bundle payload;

    @Override
    public String toString() {
        return "BaseState{state=" + state + "}";
    }
}
