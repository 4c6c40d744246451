package com.taobao.mira.core.adapter.network;

/**
 * A response body parsed into its data object.
 */
public abstract class NetBaseOutDo {
    public abstract Object getData();
}
