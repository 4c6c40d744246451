/*
 * Validates a template registration: registerComponent returns true only for a non-null component
 * with a non-empty template name, and keeps no record of either.
 */
package com.alibaba.wireless.home.ui;

import android.text.TextUtils;

import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * 模板注册类
 */
public class HomeComponentRegistry {

         //如果有模板 通过这个方法注册
        public static boolean registerComponent(String templateName,RocUIComponent component) {

                if (component != null && !TextUtils.isEmpty(templateName)) {
                    return true;
                }
                return false;
        }

        public static void register(){
        }

}
