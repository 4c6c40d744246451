// Stand-in for the PHA SDK's package resource handler (the host's offline package resources).
package com.taobao.pha.core.tabcontainer;

public interface IPackageResourceHandler {
}
