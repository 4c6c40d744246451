package com.alibaba.wireless.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a data object with what AliJson checks: whether it may be null, and the kind of
 * value it holds (a URL, for example).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldCheck {
    boolean isNotNull() default false;

    Class<?> type() default Object.class;
}
