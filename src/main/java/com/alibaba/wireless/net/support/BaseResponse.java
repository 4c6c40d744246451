package com.alibaba.wireless.net.support;

import com.alibaba.wireless.net.AliBaseOutDo;

/**
 * A parsed gateway reply whose data callers read without knowing its own class.
 */
public abstract class BaseResponse extends AliBaseOutDo {
}
