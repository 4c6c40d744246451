// Stand-in for TBoot (com.alibaba.tboot), the bridge that pages and Flutter call plug-ins through: the call parameter a method argument takes.
package com.alibaba.tboot.plugin.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {
    String value();

    boolean booleanDefault() default false;
}
