package com.taobao.message.chat.interactive.menuitem;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;

/**
 * Props of the media viewer's long-press menu plug-ins: the address of the picture or video shown,
 * and the QR code found in the picture.
 */
public class MenuPluginProps extends BaseMenuPluginContract.BaseMenuPluginProps {
    private String url;
    private String qrCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
