/*
 * Adapts the shared video view configuration for on-demand playback: the "videoClipCDNIpEnable3"
 * key under the "DWInteractive" tag always reads "false", and every other lookup goes to the
 * parent adapter.
 */
package com.alibaba.wireless.live.business.slice;

import com.taobao.taolive.sdk.utils.VideoViewAdapter;

/**
 * 点播部分使用独立adapter
 *
 */
public class SliceVideoAdapter extends VideoViewAdapter {

    /**
     * DWInteractive 下的 videoClipCDNIpEnable3 固定返回 false
     */
    @Override
    public String getConfig(String tag, String key, String defaultValue) {
        if ("DWInteractive".equals(tag)) {
            if (key.equals("videoClipCDNIpEnable3")) {
                return "false";
            }
        }
        return super.getConfig(tag, key, defaultValue);
    }
}
