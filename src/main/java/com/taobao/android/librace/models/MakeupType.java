/*
 * Source-retained annotation whose int constants name makeup regions 0 to 4, with kMakeupMax as
 * their count.
 */
package com.taobao.android.librace.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MakeupType {
    int kMakeupWhole    = 0; ///< 全脸
    int kMakeupHighlight= 1; ///< 高光
    int kMakeupEyeball  = 2; ///< 眼球
    int kMakeupMouth    = 3; ///< 嘴唇
    int kMakeupEyeBrow  = 4; ///< 眉毛
    int kMakeupMax      = 5;
}
