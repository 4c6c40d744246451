// Stand-in for the message container's export annotation
// (com.taobao.message.container.annotation.annotaion.ExportComponent): marks a component for
// registration under its name, to be made ahead (preload) or registered with the container.
package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ExportComponent {
    String name();

    boolean preload() default false;

    boolean register() default false;
}
