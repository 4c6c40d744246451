/*
 * Builds the MRO home main tab on top of V9HomeMainTabFragment. newInstance ties it to its host
 * V9HomeFragment. addHeaderView adds an MroHeaderLayout above the list and configures the list's
 * DragToRefreshFeature, and it does this once per instance. When the feature inflates its custom
 * refresh header, that header is handed the same headerLayout, so pull states are shown by it.
 * Each change in pull distance goes to the header's MroBezierView along with the parent fragment's
 * tab and navigator views; when the parent view is not available, those bezier updates are
 * skipped.
 */
package com.alibaba.mro.homepage.v2;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.home.v9.V9HomeFragment;
import com.alibaba.wireless.home.v9.V9HomeMainTabFragment;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.pullrefresh.HeaderViewAddedCallback;
import com.taobao.uikit.feature.features.pullrefresh.RefreshController;

/**
 * MRO 场景首页主 Tab 的 Fragment（V2 版本）
 */
public class MroHomeMainTabFragmentV2 extends V9HomeMainTabFragment {

    /**
     * Hex string parsed with Color.parseColor as the bezier view's background; it is static and
     * public, so a change applies to every header built afterwards by any instance.
     */
    public static String refreshBgColor = "#F4F4F4";

    /**
     * Hex string passed as is to MroBezierView.setPaintColor.
     */
    public static String refreshColor = "#FFE100";

    /**
     * MroHomeTabAdapter creates main tabs through this method, so the host link is set before the
     * fragment is handed out.
     */
    public static MroHomeMainTabFragmentV2 newInstance(V9HomeFragment v9HomeFragment) {
        MroHomeMainTabFragmentV2 mainTabFragment = new MroHomeMainTabFragmentV2();
        mainTabFragment.setV9HomeFragment(v9HomeFragment);
        return mainTabFragment;
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
    }


    /**
     * Empty override, so no recycler features are set in this step; drag-to-refresh is configured
     * in addHeaderView instead.
     */
    @Override
    protected void setRecyclerViewFeature() {

    }


    /**
     * Created lazily in addHeaderView; once it is non-null, later calls add no second header or
     * duplicate listeners.
     */
    protected MroHeaderLayout headerLayout;

    @Override
    protected void addHeaderView() {
        if (headerLayout == null) {
            headerLayout = new MroHeaderLayout(getContext());
            // Full width, with a height the header layout reports for itself.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerLayout.getHeaderHeightPX());
            headerLayout.setLayoutParams(layoutParams);

            // 设置 bezier 颜色和背景色
            MroBezierView finalHomeBezierView = headerLayout.findViewById(R.id.mro_home_bezier);
            finalHomeBezierView.setPaintColor(refreshColor);
            finalHomeBezierView.setBackgroundColor(Color.parseColor(refreshBgColor));
            // 获取父 Fragment 中的 tab 与导航栏视图

            View navigatorView = null;
            View homeTabView = null;
            // Both lookups need the parent fragment's view; without it the two views stay null and
            // the scroll listener below never calls onDeltaYChanged.
            if (getParentFragment() != null && getParentFragment().getView() != null){
                homeTabView = getParentFragment().getView().findViewById(R.id.page_tab);
                navigatorView = getParentFragment().getView().findViewById(R.id.home_navigator_linear);
            }
            // Assumes the recycler view already carries a DragToRefreshFeature; if the lookup
            // returns null, the calls below throw a NullPointerException.
            DragToRefreshFeature feature = getRecyclerView().findFeature(DragToRefreshFeature.class);
            feature.enablePositiveDrag(true);
            // 刷新头部视图添加后，将刷新状态交给 headerLayout
            feature.addHeaderViewAddedCAllback(new HeaderViewAddedCallback() {
                @Override public void onViewAdded(View view) {
                    if (view.findViewById(R.id.mro_refresh_header) instanceof MroRefreshView) {
                        MroRefreshView mroRefreshView = view.findViewById(R.id.mro_refresh_header);
                        mroRefreshView.setHeaderLayout(headerLayout);
                    }
                }
            });
            feature.setCustomHeadViewResID(R.layout.v2_mro_header_refresh);
            // Drops any earlier registration of the feature on mBus before it is handed the bus
            // again.
            if (mBus.isRegistered(feature)) {
                mBus.unregister(feature);
            }
            feature.setEventBus(mBus);
            feature.setMinRefreshingPeriod(1000);
            feature.setBackGroundColor(Color.parseColor("#FFE100"));
            View dragBackground = feature.getBackgroundView();

            getRecyclerView().addHeaderView(headerLayout);
            // 下拉距离变化时更新 bezier 视图
            View finalNavigator = navigatorView;
            View finalHomeTab = homeTabView;
            feature.addScrollYListener(new RefreshController.ScrollYListener() {
                // totalDy is the accumulated pull distance; on each change it goes, with the tab,
                // navigator and drag background views, to onDeltaYChanged.
                @Override public void onRecyclerScroll(int totalDy, int deltaDy) {
                    // 变化当前的背景颜色，和显示及隐藏
                    if (finalHomeBezierView != null && finalNavigator != null) {
                        finalHomeBezierView.onDeltaYChanged(totalDy, finalHomeTab, finalNavigator, dragBackground);
                    }
                    Log.d("DragToRefreshScrollY", "totalDy: " + totalDy);
                }
            });


            // 累计纵向滑动距离 deltaY 并打印日志

            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.d("HomeRecyclerView", "recyclerView scroll newState: " + newState);
                }

                // Running sum of dy for the anonymous listener, used only in the log line; for
                // example, scrolls of 30 and then -10 log a deltaY of 20.
                int deltaY = 0;

                @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    deltaY += dy;
                    Log.d("HomeRecyclerView", "recyclerView scroll dx: " + dx + "  dy: " + dy + " deltaY:" + deltaY);
                }
            });







        }
    }
}
