package com.alibaba.wireless.windvane;

import com.alibaba.wireless.windvane.core.AliWvContext;

/**
 * A bridge that a page calls through the web view's "ali1688" script interface, by group name.
 */
public interface AliWvJsInterface {
    AliWvJSNativeResult handler(AliWvContext context, String... args);
}
