package com.taobao.pha.core.nsr;

/**
 * Receives what a rendering script reports.
 */
public interface INSRResultHandler {
}
