/*
 * Configures the workbench's tab bar and pager: tabs are 50dp tall with no indicator, split the
 * screen width among at most four, and show a styled subtitle and a red dot. onDataChange sizes
 * the pager to the space left between the tab bar and the bottom navigation, and setCustomTabView
 * styles each tab, clearing a tab's red dot once it is selected. The index of the last selected
 * tab is kept in a static field shared by all instances.
 */
package com.alibaba.wireless.workbench.component2019.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.detail_dx.DXOfferComponentPool;
import com.alibaba.wireless.minidetail.event.DXShort_video_add_collectEventHandler;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.util.DisplayUtil;

public class WorkbenchTabComponent extends CTTabBaseComponent<CTTabListDO> {

    private int tabBarHeight = DisplayUtil.dipToPixel(50);
    /**
     * Written on each selection by onTabStateChange; being static, it is shared across instances
     * and outlives them.
     */
    public static int currentPageTab = 0;

    static {
        // Runs once when the class loads, before any instance exists, and registers an event
        // handler on the shared DinamicX engine under a fixed identifier.
        DXOfferComponentPool.init();
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(8272764827600235402l,new DXShort_video_add_collectEventHandler());
    }

    public WorkbenchTabComponent(Context context) {
        super(context);
    }

    @Override
    public Class<CTTabListDO> getTransferClass() {
        return CTTabListDO.class;
    }

    @Override
    protected int getTabResID() {
        return R.layout.workbench_tab_item_layout;
    }

    @Override
    protected void onDataChange() {
        setDivider();
        // Divider and zero tab padding are set before the base class's onDataChange runs.
        mTabLayout.setTabPaddingStart(0);
        mTabLayout.setTabPaddingEnd(0);
        super.onDataChange();
        // workbench特有
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setTabLayoutHeight(tabBarHeight);

        // Space reserved for the bottom navigation; on notched devices from Lollipop up the status
        // bar height is added to it.
        int bottomNavigationHeight = DisplayUtil.dipToPixel(48);
        if(NotchUtils.hasNotch(mContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            bottomNavigationHeight += DisplayUtil.getStatusBarHeight();
        }

        if (mParent != null && mParent.getView() != null){
            // The pager gets what remains of the parent's height: a 1920px parent at density 3
            // gives 1920 - 150 - 144 = 1626px. Without a parent view the existing height is kept.
            layoutParams.height = mParent.getView().getHeight() - tabBarHeight - bottomNavigationHeight;
        }
        // Keeps up to four pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void setRocComponent(RocComponent component) {
        super.setRocComponent(component);
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
    }

    @Override
    protected void setCustomTabView(View v, int position, boolean isSelected) {
        super.setCustomTabView(v, position, isSelected);
        if (v != null && v.getLayoutParams() != null) {
            int count = Math.min(mData.tabs.size(), 4);
            // Tabs beyond four are not squeezed in: on a 1080px screen three tabs get 360px each
            // and six get 270px each, so only four fit across.
            int width = DisplayUtil.getScreenWidth() / count;
            v.getLayoutParams().width = width;
        }
        CTTabDO tabInfo = mData.tabs.get(position);
        TextView subTitleView = v.findViewById(R.id.tab_subTitle);
        String subTitleColor = isSelected ? tabInfo.selectedSubTitleColor : tabInfo.subTitleColor;
        // Missing style values fall back to grey #888888 and size 11; only the exact value "bold"
        // gives a bold face, anything else is normal.
        subTitleColor = TextUtils.isEmpty(subTitleColor) ? "#888888" : subTitleColor;
        int subTitleFontSize = isSelected ? tabInfo.selectedSubTitleFontSize : tabInfo.subTitleFontSize;
        subTitleFontSize = subTitleFontSize == 0 ? 11 : subTitleFontSize;
        String font = isSelected ? tabInfo.selectedSubTitleFontTheme : tabInfo.subTitleFontTheme;
        int fontStyle = ("bold".equals(font)) ? Typeface.BOLD : Typeface.NORMAL;

        subTitleView.setText(tabInfo.subTitle);
        subTitleView.setTextSize(subTitleFontSize);
        subTitleView.setTypeface(null, fontStyle);
        // A color string that Color.parseColor rejects is ignored and the view keeps its current
        // color.
        try {
            subTitleView.setTextColor(Color.parseColor(subTitleColor));
        } catch (Exception e) {
        }

        View redPoint = v.findViewById(R.id.red_dot);
        if(tabInfo.isRedPoint){
            redPoint.setVisibility(View.VISIBLE);
        }else{
            redPoint.setVisibility(View.GONE);
        }

        // Selecting a tab clears its flag on the model, so the dot stays hidden on later redraws
        // of that tab.
        if(isSelected && tabInfo.isRedPoint) {
            tabInfo.isRedPoint = false;
            redPoint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTabStateChange(int tabIndex, boolean isSelected) {
        if(isSelected){
            // Deselection events are ignored, so the field holds the most recently selected index.
            currentPageTab = tabIndex;
        }
    }

}
