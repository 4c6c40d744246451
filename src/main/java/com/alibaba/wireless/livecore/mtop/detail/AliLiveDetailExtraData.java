package com.alibaba.wireless.livecore.mtop.detail;

import com.alibaba.wireless.livecore.core.MessageProviderExtend;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The live room's extra detail: its mini-site QR code and link, what sharing it sends, and the
 * lottery going on, the toast shown when a coupon is sent, and the viewer's identity and level.
 */
public class AliLiveDetailExtraData implements IMTOPDataObject {
    public String msQrcode;
    public String msRedirectUrl;
    public String shareUrl;
    public String shareTemplate;
    public MessageProviderExtend.LotteryInnerData processingLottery;
    public String sendCouponToastText;
    public AudienceInfo audienceInfo;

    public static class AudienceInfo {
        public String identity;
        public LevelInfo levelInfo;

        public String getIdentity() {
            return identity;
        }
    }

    public static class LevelInfo {
        public String levelText;
        public String levelPic;

        public String getLevelText() {
            return levelText;
        }

        public String getLevelPic() {
            return levelPic;
        }
    }
}
