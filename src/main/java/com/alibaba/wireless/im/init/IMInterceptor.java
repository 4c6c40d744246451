package com.alibaba.wireless.im.init;

import com.alibaba.wireless.wangwang.WWInterceptor;

/**
 * The chat-link interceptor under the name the launcher's nav task registers: the same links
 * (wangwang chat and index pages) open the chat page as through {@link WWInterceptor}.
 */
public class IMInterceptor extends WWInterceptor {
}
