// Stand-in for the PHA SDK's tab container handler (host hooks on a tab container).
package com.taobao.pha.core.tabcontainer;

public interface ITabContainerHandler {
}
