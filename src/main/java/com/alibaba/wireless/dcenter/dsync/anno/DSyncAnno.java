package com.alibaba.wireless.dcenter.dsync.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The path (dot-separated, from the synced data's root) a subscriber method parameter is read from.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface DSyncAnno {
    String path();
}
