package com.taobao.mira.core.adapter.network;

import java.io.Serializable;

/**
 * App mtop请求对象
 */
public interface INetDataObject extends Serializable {

}
