// Stand-in for the message SDK's pinyin provider that the host hands to ConfigManager.
package com.taobao.message.kit.provider;

public interface PinYinAdapter {
    String getSimplePinyin(String text);

    String getFullPinyin(String text);
}
