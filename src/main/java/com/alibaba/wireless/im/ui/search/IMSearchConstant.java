/*
 * Intent extra key for passing a serialized conversation search match.
 */
package com.alibaba.wireless.im.ui.search;

public class IMSearchConstant {
    public static final String CONVERSATION_MODEL = "conversation_model";
}
