package com.alibaba.wireless.ut.extra.api;

import com.taobao.weex.common.WXModule;

/**
 * The Weex "userTrack" module that the start registers for Weex pages. No Java code calls into it,
 * and the first commit names none of its methods, so it adds none to WXModule.
 */
public class AliUserTrackModule extends WXModule {
}
