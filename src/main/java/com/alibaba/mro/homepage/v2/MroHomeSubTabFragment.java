/*
 * Sub tab fragment that, after the base view setup, adds an empty spacer view to the layout's
 * container and makes the container visible. The spacer keeps the content below a band as tall as
 * getHeightPX.
 */
package com.alibaba.mro.homepage.v2;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.home.v9.V9HomeSubTabFragment;
import com.alibaba.wireless.util.DisplayUtil;

public class MroHomeSubTabFragment extends V9HomeSubTabFragment {
    private View headerView;
    @Override
    public void onViewCreated(CTSDKInstance instance, View container) {
        super.onViewCreated(instance, container);
        ViewGroup parent = (ViewGroup)container.findViewById(R.id.container);
        headerView = new View(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeightPX());
        headerView.setLayoutParams(layoutParams);
        parent.addView(headerView);
        parent.setVisibility(View.VISIBLE);
    }

    /**
     * On a density of 3, 50 dp gives 150 px; on a notched screen from Lollipop onward, the status
     * bar height is added on top.
     */
    private int getHeightPX() {
        int dp = 50;
        int sizePX = DisplayUtil.dipToPixel(dp);
        if (NotchUtils.hasNotch(getContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sizePX += DisplayUtil.getStatusBarHeight();
        }
        return sizePX;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_sub_tab;
    }
}
