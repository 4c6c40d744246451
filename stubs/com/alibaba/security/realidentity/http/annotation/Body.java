// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// marks a call's body.
package com.alibaba.security.realidentity.http.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Body {
}
