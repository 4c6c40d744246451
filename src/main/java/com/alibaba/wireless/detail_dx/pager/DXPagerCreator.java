/*
 * Builds pagers from top-nav items: "product" gives DXMainPager, "detail" gives DXDetailPager, and
 * any other key gives a DXCommonPager built with the tab key and URL. The item's tab name becomes
 * the title. The other two methods build the main and detail pagers directly.
 */
package com.alibaba.wireless.detail_dx.pager;

import android.content.Context;

import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTopBarModel;

public class DXPagerCreator {
    private DXPagerCreator() {
    }

    public static Pager createPager(Context context, DXTopBarModel.TopNavItem item) {
        String key = item.tabKey;
        Pager<DXOfferDetailData> pager;
        if ("product".equals(key)) {
            pager = new DXMainPager(context);
        } else if ("detail".equals(key)) {
            pager = new DXDetailPager(context);
        } else {
            pager = new DXCommonPager(context, item.tabKey, item.tabUrl);
        }
        pager.setTitle(item.tabName);
        return pager;
    }

    public static Pager createMainPager(Context context) {
        return new DXMainPager(context);
    }

    public static Pager createDetailPager(Context context) {
        return new DXDetailPager(context);
    }
}
