package com.taobao.message.container.common.mvp;

/**
 * A state that is not changed after it is made, so the presenter may keep it in its history.
 */
public class ImmutableState extends BaseState {
}
