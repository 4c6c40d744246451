package com.alibaba.wireless.home.component.banner.data;

import com.alibaba.mro.homepage.banner.data.BannerItemPOJO;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

/**
 * The data of the home page's card banner ("home_grid_scroller_view"): its items in
 * dataSource.finalResult.
 */
public class ListHomeBannerPOJO implements ComponentData {

    public DataSource dataSource;

    public static class DataSource {
        public List<BannerItemPOJO> finalResult;
    }
}
