// Stand-in for TBoot (com.alibaba.tboot), the bridge that pages and Flutter call plug-ins through: names the call a plug-in method answers.
package com.alibaba.tboot.plugin.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action {
    String action();

    boolean runOnUiThread() default false;

    String desc() default "";
}
