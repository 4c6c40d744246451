package com.taobao.pha.core.phacontainer;

/**
 * Host JS APIs offered to the pages of a PHA container.
 */
public interface IJSApi {
}
