package com.alibaba.wireless.home.component.navigator;

import android.content.Context;

import com.alibaba.wireless.home.component.navigator.data.NavigatorPOJO;
import com.alibaba.wireless.widget.title.HomeNavigatorViewAnother;

/**
 * The "v8_home_navigator_scan_right" component of the home layout: the alternate search bar, with the scan icon on the right.
 */
public class NavigatorIconClosedComponent extends BaseNavigatorComponent<HomeNavigatorViewAnother> {

    public NavigatorIconClosedComponent(Context context) {
        super(context);
    }

    @Override
    protected HomeNavigatorViewAnother createNavigatorView(Context context) {
        return new HomeNavigatorViewAnother(context);
    }

    @Override
    protected void setHotWords(HomeNavigatorViewAnother navigatorView, NavigatorPOJO data) {
        navigatorView.setHotWords(data.list);
    }
}
