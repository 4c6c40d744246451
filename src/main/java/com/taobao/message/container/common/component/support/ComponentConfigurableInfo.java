package com.taobao.message.container.common.component.support;

import java.io.Serializable;

/**
 * A page config's settings for one component: the props (JSON) it is given.
 */
public class ComponentConfigurableInfo implements Serializable {
    public String props;
}
