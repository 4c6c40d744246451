package com.alibaba.wireless.dcenter.api.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The parser that reads an api method's parameters out of the call's params object.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DParamParserAnno {
    Class<?> parse();
}
