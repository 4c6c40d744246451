package com.alibaba.wireless.dcenter.dsync.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a subscriber method that is called when data with the target key is synced (any data when
 * no target is given).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DSyncMethodAnno {
    String target() default "";
}
