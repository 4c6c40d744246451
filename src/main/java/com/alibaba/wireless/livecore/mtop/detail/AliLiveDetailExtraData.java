package com.alibaba.wireless.livecore.mtop.detail;

import com.alibaba.wireless.livecore.core.MessageProviderExtend;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The live room's extra detail: its mini-site QR code and link, what sharing it sends, and the
 * lottery going on.
 */
public class AliLiveDetailExtraData implements IMTOPDataObject {
    public String msQrcode;
    public String msRedirectUrl;
    public String shareUrl;
    public String shareTemplate;
    public MessageProviderExtend.LotteryInnerData processingLottery;
}
