// Stand-in for the mini-app engine's @BindingParam annotation (com.alibaba.ariver.engine.api.bridge.extension.annotation), read when it binds a JS API call.
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BindingParam {
    String value();
}
