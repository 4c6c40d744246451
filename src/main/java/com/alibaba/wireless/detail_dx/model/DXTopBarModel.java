package com.alibaba.wireless.detail_dx.model;

import java.util.List;

/**
 * Top bar of the offer detail page: the tabs it shows, each naming its pager by key.
 */
public class DXTopBarModel {
    public List<TopNavItem> navItems;

    public static class TopNavItem {
        public String tabKey;
        public String tabName;
        public String tabUrl;
    }
}
