// Stand-in for the message container's export annotation
// (com.taobao.message.container.annotation.annotaion.ExportExtension): marks a component extension
// for registration.
package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ExportExtension {
}
