// Stand-in for the PHA SDK's load callback (told when a tab container's page loads).
package com.taobao.pha.core.tabcontainer;

public interface ILoadCallbackHandler {
}
