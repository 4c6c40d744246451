package com.alibaba.wireless.windvane.pha.container;

import com.taobao.pha.core.phacontainer.IJSApi;

/**
 * The app's JS APIs for PHA container pages; the pages reach the app's APIs through the WindVane
 * plug-ins, so none is added here.
 */
public class DefaultPHAJSApiHandler implements IJSApi {
}
