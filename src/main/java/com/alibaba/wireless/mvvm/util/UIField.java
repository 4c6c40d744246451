package com.alibaba.wireless.mvvm.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view-model member that layouts bind to; bindKey names it for binding when it differs
 * from the member's own name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface UIField {
    String bindKey() default "";
}
