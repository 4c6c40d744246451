package com.taobao.message.container.common.mvp;

import android.os.Bundle;

/**
 * Computes what changed between two states, or null when nothing the view needs did.
 */
public interface IPayloadComputer<STATE extends BaseState> {

    Bundle getChangePayload(STATE oldState, STATE newState);
}
