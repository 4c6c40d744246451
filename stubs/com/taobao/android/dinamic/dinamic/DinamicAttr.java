// Stand-in for com.taobao.android.dinamic.dinamic.DinamicAttr (Dinamic renderer, not served): marks a
// view constructor's setter with the template attributes it takes, in parameter order after the view.
package com.taobao.android.dinamic.dinamic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DinamicAttr {
    String[] attrSet();
}
