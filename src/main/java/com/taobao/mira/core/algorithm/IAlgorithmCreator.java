package com.taobao.mira.core.algorithm;

import com.taobao.mira.core.context.MiraContext;

/** Makes an algorithm's instance for one engine. */
public interface IAlgorithmCreator {

    IAlgorithmLifecycle createInstance(MiraContext miraContext);
}
