package com.alibaba.wireless.net;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The parsed reply of one of the app's own APIs; a subclass holds its data.
 */
public abstract class AliBaseOutDo extends BaseOutDo {
}
