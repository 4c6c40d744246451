// Stand-in for the PopLayer SDK's view type annotation (com.alibaba.poplayer.factory).
package com.alibaba.poplayer.factory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PLViewInfo {
    String type();

    boolean isDefaultType() default false;
}
