// Stand-in for the message UI kit's settings (com.taobao.message.uikit.ConfigManager): the hooks the
// host app hands in. This app hands in no QR code decoder.
package com.taobao.message.uikit;

import com.taobao.message.uikit.provider.QRCodeProvider;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public QRCodeProvider getQrCodeProvider() {
        return null;
    }
}
