package com.taobao.message.container.common.custom.protocol;

/**
 * A page that hosts a dynamic container.
 */
public interface INeedDynamicContainer {

    OpenContext getDynamicContainer();
}
