package com.alibaba.wireless.share.mtop;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra part of the dynamic share request: tags and the texts of the token card the receiver
 * sees. Both parts exist from the start so callers fill them without null checks.
 */
public class DynamicShareExtraInfo {
    public List<String> tags = new ArrayList<String>();
    public AliTokenInfo aliTokenInfo = new AliTokenInfo();

    public static class AliTokenInfo {
        public String title;
        public String desc;
        public String iconLink;
        public String leftBtnText;
        public String rightBtnText;
        public String rightBtnLink;
        public String bizType;
        public String source;
        public String offerId;
    }
}
