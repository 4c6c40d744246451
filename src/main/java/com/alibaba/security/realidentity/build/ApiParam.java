// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// one argument of an API call, with the element that carries its annotations.
package com.alibaba.security.realidentity.build;

import java.lang.reflect.AnnotatedElement;

public class ApiParam {
    public final AnnotatedElement element;
    public final RequestBody value;

    public ApiParam(AnnotatedElement element, RequestBody value) {
        this.element = element;
        this.value = value;
    }
}
