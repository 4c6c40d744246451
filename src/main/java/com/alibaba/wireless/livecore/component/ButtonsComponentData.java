package com.alibaba.wireless.livecore.component;

import com.alibaba.wireless.roc.data.ComponentData;

/** Data bound to ButtonsComponent: the room's functional zone (report, supplier QR code, share). */
public class ButtonsComponentData implements ComponentData {
    public FunctionalZoneInfo functionalZoneInfo;

    public static class FunctionalZoneInfo {
        public String reportLiveFeedUrl;
        public boolean isCaiYuanBao;
        public String msQrcode;
        public String msRedirectUrl;
        public String shareUrl;
        public String shareTemplate;
    }
}
