package com.alibaba.wireless.flowgateway.clip;

/**
 * Picks the app link out of clipboard text; null when the text holds none.
 */
public interface IClipBoardChecker {
    String checkUrl(String str);
}
