package com.alibaba.wireless.detail.netdata.qr;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Answer to a QR code request: whether the image was made, and its URL.
 */
public class QrCodeImageResponseData implements IMTOPDataObject {

    private boolean generateResult;
    private String codeUrl;

    public boolean isGenerateResult() {
        return generateResult;
    }

    public void setGenerateResult(boolean generateResult) {
        this.generateResult = generateResult;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }
}
