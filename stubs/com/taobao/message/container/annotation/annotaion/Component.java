// Stand-in for the message container's injection annotation
// (com.taobao.message.container.annotation.annotaion.Component): a field that the component's
// binder fills with a child component (and assembles it when assemble is set).
package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Component {
    boolean assemble() default false;
}
