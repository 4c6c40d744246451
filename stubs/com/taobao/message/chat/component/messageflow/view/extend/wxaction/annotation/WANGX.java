// Stand-in for the chat library's action marker
// (com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX): a method a
// message's action link may call by name.
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WANGX {
}
