package com.alibaba.wireless.home.v10.data.net;

import java.util.List;

/**
 * Tab component payload: the home tabs, reached through categoryConfig.items, and the promotion
 * styling of the tab bar.
 */
public class V10TabComponentResponse {
    public CategoryConfigBean categoryConfig;
    public StaticPromotionConfigBean staticPromotionConfig;

    public static class CategoryConfigBean {
        public List<ItemsBean> items;

        public static class ItemsBean {
            public String title;
            public String url;
            public String pageId;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
