package com.taobao.message.container.dynamic.component;

import com.taobao.message.container.common.component.IComponentized;

/**
 * The service a module's generated registry exports: it hands out the component class that it
 * registers under a name, and null for a name it does not know.
 */
public abstract class ExportComponentService {
    public abstract Class<? extends IComponentized> getClassByName(String name);
}
