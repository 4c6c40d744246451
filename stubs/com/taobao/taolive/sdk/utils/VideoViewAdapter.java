// Stand-in for the live SDK's VideoViewAdapter (com.taobao.taolive.sdk.utils): the settings a
// player view asks its host for; every setting has its default unless a host overrides it.
package com.taobao.taolive.sdk.utils;

public class VideoViewAdapter {

    public String getConfig(String tag, String key, String defaultValue) {
        return defaultValue;
    }
}
