package com.taobao.pha.core.phacontainer;

/**
 * Host title bar of a PHA container.
 */
public interface ITitleBar {
}
