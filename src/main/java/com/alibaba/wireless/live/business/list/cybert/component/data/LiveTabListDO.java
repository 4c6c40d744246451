package com.alibaba.wireless.live.business.list.cybert.component.data;

/**
 * The live list tab bar's data: the promotion styling a campaign gives the tabs and the page header.
 */
public class LiveTabListDO {

    public static class StaticPromotionConfigBean {
        public String tabTitleColor;
        public String tabTitleSelectedColor;
        public String bgImageColor;
        public String fenleiIconUrl;
        public String titleImage;
        public String isWhiteStyle;
        public String searchImg;
    }
}
