// Stand-in for the PHA SDK's downgrade handler (what a PHA page falls back to when it can't open).
package com.taobao.pha.core.tabcontainer;

public interface IDowngradeHandler {
}
