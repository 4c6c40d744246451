// Stand-in for the message container's module annotation
// (com.taobao.message.container.annotation.annotaion.ModuleTag): names the generated registry of a
// module's exported components and extensions.
package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ModuleTag {
    String name();
}
