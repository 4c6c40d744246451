package com.alibaba.wireless.dcenter.core;

/**
 * Constants shared by the service dispatcher.
 */
public interface IDServiceDispatchConsts {
}
