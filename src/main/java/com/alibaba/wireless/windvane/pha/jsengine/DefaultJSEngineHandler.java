package com.alibaba.wireless.windvane.pha.jsengine;

import com.taobao.pha.core.jsengine.IJSEngineHandler;

/**
 * The app's JS engine for PHA workers: the one PHA brings.
 */
public class DefaultJSEngineHandler implements IJSEngineHandler {
}
