package com.alibaba.wireless.livecore.mtop.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The live room's extra detail: its mini-site QR code and link, and what sharing it sends. */
public class AliLiveDetailExtraData implements IMTOPDataObject {
    public String msQrcode;
    public String msRedirectUrl;
    public String shareUrl;
    public String shareTemplate;
}
