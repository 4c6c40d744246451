// Stand-in for the PHA SDK's tab container config (the host's settings for tab containers).
package com.taobao.pha.core.tabcontainer;

public interface ITabContainerConfig {
}
