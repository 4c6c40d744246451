package com.alibaba.wireless.home.component.navigator;

import android.content.Context;

import com.alibaba.wireless.home.component.navigator.data.NavigatorPOJO;
import com.alibaba.wireless.widget.title.HomeNavigatorView;

/**
 * The "v8_home_navigator" component of the home layout: the search bar over a strip of hot words.
 */
public class NavigatorComponent extends BaseNavigatorComponent<HomeNavigatorView> {

    public NavigatorComponent(Context context) {
        super(context);
    }

    @Override
    protected HomeNavigatorView createNavigatorView(Context context) {
        return new HomeNavigatorView(context);
    }

    @Override
    protected void setHotWords(HomeNavigatorView navigatorView, NavigatorPOJO data) {
        navigatorView.setHotWords(data.list);
    }
}
