// Stand-in for the message container's plugin hooks (com.taobao.message.container.common.util.MDCPlugins):
// no container plugin is installed in this app, so the hooks have nobody to tell.
package com.taobao.message.container.common.util;

import com.taobao.message.container.common.component.IComponentized;

public class MDCPlugins {

    public static void onAssemble(IComponentized component) {
    }

    public static void onWillMount(IComponentized component) {
    }

    public static void onDidMount(IComponentized component) {
    }

    public static void onWillUnMount(IComponentized component) {
    }

    public static void onException(IComponentized component) {
    }
}
