package com.alibaba.wireless.dcenter.api.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the call parameter an api method parameter takes, and whether it must be given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface DParamAnno {
    String apiparam();

    boolean required() default true;
}
