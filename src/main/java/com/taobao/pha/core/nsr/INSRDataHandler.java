package com.taobao.pha.core.nsr;

/**
 * Supplies the data a rendering script asks for.
 */
public interface INSRDataHandler {
}
