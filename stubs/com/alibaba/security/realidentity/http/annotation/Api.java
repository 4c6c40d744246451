// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// names a call's API and HTTP method.
package com.alibaba.security.realidentity.http.annotation;

import com.alibaba.security.realidentity.http.model.HttpMethod;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Api {
    String name();

    HttpMethod method() default HttpMethod.POST;
}
