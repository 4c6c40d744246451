package com.alibaba.wireless.home.component.navigator;

import android.content.Context;

import com.alibaba.wireless.home.component.navigator.data.NavigatorPOJO;
import com.alibaba.wireless.widget.title.HomeNavigatorMarqueeWordBar;

/**
 * The "v8_home_navigator_slide" component of the home layout: the search bar whose hint words slide by.
 */
public class NavigatorMarqueeComponent extends BaseNavigatorComponent<HomeNavigatorMarqueeWordBar> {

    public NavigatorMarqueeComponent(Context context) {
        super(context);
    }

    @Override
    protected HomeNavigatorMarqueeWordBar createNavigatorView(Context context) {
        return new HomeNavigatorMarqueeWordBar(context);
    }

    @Override
    protected void setHotWords(HomeNavigatorMarqueeWordBar navigatorView, NavigatorPOJO data) {
        navigatorView.setHotWords(data.list);
    }
}
