// Stand-in for the mini-app engine's @AutoCallback annotation (com.alibaba.ariver.kernel.api.annotation), read when it binds a JS API call.
package com.alibaba.ariver.kernel.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AutoCallback {
}
