// Stand-in for the message container's service annotation
// (com.taobao.message.container.annotation.annotaion.RxService): a field that InjectHelper.injectService
// fills with the Rx service of its type for the page's identity on the named channel.
package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RxService {
    String dataSource();
}
