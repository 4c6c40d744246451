/*
 * Hosts a row of tabs above a ViewPager whose pages are fragments built from a CTTabListDO. When
 * data arrives, onDataChange gets a FragmentManager from the parent fragment or the activity. It
 * then builds a ViewPagerAdapter that calls back into this class, as IFragmentGenerator, to create
 * each page's Weex, Roc or Cybertron fragment, and links the pager to the DPLTabLayout.
 * setTabListStyle applies list-wide styles and styles every tab item, and PickTabSelectedListener
 * restyles items as the selection moves. currentTabIndex is shared by setCurrentTab and
 * onDataChange, so a tab requested before data arrives is applied once the adapter exists.
 */
package com.alibaba.wireless.cybertron.component.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.binding.LayoutProtocolUrlParse;
import com.alibaba.wireless.cybertron.bundle.AliWeexPageDataTrackFragment;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.event.PageVisibleEvent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.app.WeexRocFragment;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.weex.WeexPageFragment;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class CTTabBaseComponent<T extends CTTabListDO> extends RocUIComponent<T> implements IFragmentGenerator{



    protected LinearLayout tabLayoutWrapper;
    protected DPLTabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected FrameLayout mExtContainer ;//右侧的容器

    protected FrameLayout mTopExtContainer;

    protected FrameLayout mRightFixedContainer;

    private int titleBarHeight;


    /**
     * Rebuilt on every data change; null until data with tabs arrives and again after onDestroy,
     * which getCurrentFragment and setCurrentTab check for.
     */
    protected ViewPagerAdapter mAdapter;

    /**
     * While added, its child FragmentManager hosts the pages; it is also returned to the adapter
     * through getParentFragment.
     */
    protected Fragment mParent;

    /**
     * Height in dp last applied by setTabHeight.
     */
    protected int tabHeight;

    protected int currentTabIndex = 0;//当前选中tab
    /**
     * Source of the FragmentManager only when mParent is absent or not added.
     */
    private FragmentActivity mParentActivity;
    protected ImageService imageService;

    /**
     * Marks the component as exposed and as a container, and fetches the ImageService used for the
     * tab background and item images.
     */
    public CTTabBaseComponent(Context context ) {
        super(context);
        shouldExpose = true;
        isContainer = true;
        imageService = ServiceManager.get(ImageService.class);

    }

    @Override
    protected View createView() {
        // Inflated without a parent, so mHost's layout params are left to whoever attaches it.
        mHost = LayoutInflater.from(mContext).inflate(R.layout.tabs_host_layout, null);

        mTabLayout = (DPLTabLayout) mHost.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) mHost.findViewById(R.id.tabs_viewpager);
        mExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container);

        mTopExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container_top);

        mRightFixedContainer = (FrameLayout) mHost.findViewById(R.id.right_fixed_item_container);

        tabLayoutWrapper = (LinearLayout)mHost.findViewById(R.id.tab_layout_wrapper);
        // Nested scrolling is turned off on the pager only where the API exists, Lollipop and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mViewPager.setNestedScrollingEnabled(false);
        }

        return mHost;
    }


    public void setDivider() {
        // Assumes the DPLTabLayout's first child is the LinearLayout holding the tab views; the
        // tab_divider drawable is drawn between tabs with 9 dp of divider padding.
        LinearLayout chlidView = (LinearLayout) mTabLayout.getChildAt(0);
        chlidView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        chlidView.setDividerPadding(DisplayUtil.dipToPixel(9));
        chlidView.setDividerDrawable(ContextCompat.getDrawable(mContext, R.drawable.tab_divider));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    /**
     * Stores the fragment whose child manager will host the pages and, when it is attached to an
     * activity, reports a page skip for that activity to DataTrack.
     */
    public void setParentFragment(Fragment context){
        mParent = context;
        if(null != mParent) {
            if(context.getActivity() != null) {
                DataTrack.getInstance().pageSkip(context.getActivity());
            }
        }
    }


    public void setParentActivity(FragmentActivity activity) {
        mParentActivity = activity;
    }


    @Override
    public CybertronFragment getCybertronFragment() {
        return new CyberDataTrackFragment();
    }

    @Override
    public Fragment getCybertronFragment(String pageId) {
        return null;
    }

    @Override
    public Fragment getWeexFragment(String pageId){
        Fragment fragment = null;
        //roc page use weex url
        if(isRoc(pageId)){
            Map<String, String> params = LayoutProtocolUrlParse.parse(pageId);
            Bundle bundle = new Bundle();
            for(String key:params.keySet()){
                bundle.putString(key, params.get(key));
            }
            bundle.putString("__url__", pageId);
            fragment = WeexRocFragment.newInstance(bundle);
        }else {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(pageId)) {

                bundle.putString(WeexPageFragment.FRAGMENT_ARG_BUNDLE_URL, pageId);
                bundle.putString(WeexPageFragment.FRAGMENT_ARG_RENDER_URL, pageId);
            }

            fragment = new AliWeexPageDataTrackFragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public Fragment getH5Fragment(String pageId){
        //TODO 实现H5页面

        return null;
    }

    @Override
    public Fragment getParentFragment(){
        return mParent;
    }

    @Override
    public String getPageLifeId() {
        if(this.mRocComponent ==null || this.mRocComponent.getComponentContext()==null){
            return "";
        }
        return this.mRocComponent.getComponentContext().getPageContext().getPageId();
    }


    /**
     * True only for a URL whose __weex__ query parameter equals "true". A failure while parsing,
     * such as a null href or a non-hierarchical URI, is printed and yields false in release builds
     * but is rethrown in debug builds.
     */
    private boolean isRoc(String href){
        try {
            Uri uri = Uri.parse(href);
            String weexValue = uri.getQueryParameter("__weex__");
            if("true".equals(weexValue)){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            if (Global.isDebug()) {
                throw e;
            }
        }
        return false;
    }





    @Override
    protected void onDataChange() {
        super.onDataChange();
        // Without a usable FragmentManager (parent not added and activity missing or finishing),
        // the data is ignored and no pages are built.
        FragmentManager fm = getFragmentManager();
        if( fm == null){
            return ;
        }
        if(null != mData && mData.tabs != null) {
            // A fresh adapter is created for each data change rather than reusing mAdapter.
            mAdapter = getAdapter(fm);
            mAdapter.setData(mData.tabs);
            mAdapter.setFragmentGenerator(this);
            mViewPager.setAdapter(mAdapter);
            // Keeps up to two pages on each side of the current one alive, so neighbouring tabs
            // are not rebuilt on every swipe.
            mViewPager.setOffscreenPageLimit(2);
            // Tabs are linked to the pager before the listener is installed and before
            // setTabListStyle looks tabs up by index.
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setOnTabSelectedListener(new PickTabSelectedListener());
            // 如果存在其他的tab的index跳转过来
            if (currentTabIndex > 0 && currentTabIndex < mAdapter.getCount()) {
                mViewPager.setCurrentItem(currentTabIndex);
            }
            setTabListStyle(mData);

        }
    }



    /**
     * tab的index跳转过来
     * @param tabIndex
     */
    public void setCurrentTab(int tabIndex){
        // Kept for the next onDataChange; when an adapter already exists, the pager also moves at
        // once.
        currentTabIndex = tabIndex;
        if (mViewPager != null && mAdapter != null) {
            mViewPager.setCurrentItem(tabIndex);
        }
    }

    /**
     * 子类可以重写
     * @param fm
     * @return
     */
    protected ViewPagerAdapter getAdapter(FragmentManager fm) {
        // The returned adapter receives the tab list and this component as its fragment generator
        // right after creation.
        return new ViewPagerAdapter(fm);
    }

    public Fragment getCurrentFragment() {
        // Returns the fragment the adapter last made primary, or null before any data or after
        // onDestroy.
        if (mAdapter == null) {
            return null;
        }

        return mAdapter.getCurrentFragment();
    }


    /**
     * 设置整个tab列表的的样式
     *
     * @param tabListDO
     */
    protected void setTabListStyle(CTTabListDO tabListDO) {
        // The setters run in this order. An exception from any of them, such as an unparseable
        // colour string, skips the ones after it, but item styling below still runs.
        try {

            setTabBackground(tabListDO);
            setTabHeight(tabListDO);
            setTabBottomLineStyle(tabListDO);
            setTabMode(tabListDO);
            setTabGravity(tabListDO);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //遍历item,设置样式
        int index = mViewPager.getCurrentItem();
        // The last tab whose type equals selectedType wins; with no match, the pager's current tab
        // (the one setCurrentTab asked for, else tab 0) is selected.
        for (int i = 0; i < tabListDO.tabs.size(); i++) {
            if (!TextUtils.isEmpty(tabListDO.selectedType)
                    && tabListDO.selectedType.equals(tabListDO.tabs.get(i).type)) {
                index = i;
            }
            // setTabItemStyle reads mData rather than tabListDO; onDataChange passes mData, so
            // both describe the same tabs.
            setTabItemStyle(i, i == index);
        }
        mTabLayout.selectTab(index);
    }


    protected void setTabHeight(CTTabListDO tabListDO) {

        // Uses tabBarHeight in dp when it is positive, else 45 dp. For example, 0 or -1 gives 45
        // dp, while 50 gives DisplayUtil.dipToPixel(50) pixels.
        tabHeight = (tabListDO.tabBarHeight > 0 ? tabListDO.tabBarHeight : 45);
        mTabLayout.setTabLayoutHeight(DisplayUtil.dipToPixel(tabHeight));
    }

    /**
     * 设置tablayout的布局
     *
     * @param tabListDO
     */
    protected void setTabGravity(CTTabListDO tabListDO) {
        // Only "fill" (passed as 0) and "center" (passed as 1) are recognised; an empty or other
        // value leaves the current gravity unchanged.
        if (!TextUtils.isEmpty(tabListDO.tabGravity)) {
            switch (tabListDO.tabGravity) {
                case "fill":
                    mTabLayout.setTabGravity(0);
                    break;
                case "center":
                    mTabLayout.setTabGravity(1);
                    break;
            }
        }
    }

    /**
     * 设置tablayout的模式
     *
     * @param tabListDO
     */
    protected void setTabMode(CTTabListDO tabListDO) {
        // An empty tabMode leaves the mode unchanged, while any non-empty value other than "fixed"
        // selects scrollable mode.
        if (!TextUtils.isEmpty(tabListDO.tabMode)) {
            switch (tabListDO.tabMode) {
                case "scroll":
                    mTabLayout.setTabMode(DPLTabLayout.MODE_SCROLLABLE);
                    break;
                case "fixed":
                    mTabLayout.setTabMode(DPLTabLayout.MODE_FIXED);
                    break;
                default:
                    mTabLayout.setTabMode(DPLTabLayout.MODE_SCROLLABLE);
            }
        }
    }

    /**
     * 设置tab的底线
     *
     * @param tabListDO
     */
    protected void setTabBottomLineStyle(CTTabListDO tabListDO) {
        // bottomLineHeight is in dp. A hidden line sets the indicator height to 0 and leaves its
        // colour alone, and an invalid bottomLineColor throws from Color.parseColor into
        // setTabListStyle's catch.
        if (tabListDO.isShowBottomLine) {
            mTabLayout.setSelectedTabIndicatorHeight(DisplayUtil.dipToPixel(tabListDO.bottomLineHeight));
            if (!TextUtils.isEmpty(tabListDO.bottomLineColor)) {
                mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabListDO.bottomLineColor));
            }
        } else {
            mTabLayout.setSelectedTabIndicatorHeight(0);
        }
    }

    /**
     * 设置tab的的背景
     *
     * @param tabListDO
     */
    protected void setTabBackground(CTTabListDO tabListDO) {
        // Three sources are applied in order, each replacing the previous one: the subclass
        // resource, then backgroundColor, then backgroundImage once its download completes. The
        // image callback ignores partial responses and undecodable bytes, and sets the drawable in
        // a Runnable posted via Handler_ rather than inside the download callback.
        if (getTabLayoutBgId() != 0) {
            mTabLayout.setBackgroundResource(getTabLayoutBgId());
        }

        if (!TextUtils.isEmpty(tabListDO.backgroundColor)) {
            mTabLayout.setBackgroundColor(Color.parseColor(tabListDO.backgroundColor));
        }

        if (!TextUtils.isEmpty(tabListDO.backgroundImage)) {
            imageService.asynDownloadImageData(tabListDO.backgroundImage, new ImageDataListener() {

                @Override
                public void onResponse(byte[] bytes, boolean loadingComplete) {
                    if (loadingComplete) {
                        final Bitmap bitmap = ImageUtil.convertBytesToBitmap(bytes);
                        if (bitmap != null) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    mTabLayout.setBackground(new BitmapDrawable(bitmap));
                                }

                            });

                        }
                    }
                }

            });
        }


    }

    /**
     * 设置自定义的tabitem
     *
     * @param view
     * @param index
     */
    protected void setCustomTabView(View view, int index, boolean isSelect) {


    }

    /**
     * Layout that setTabItemStyle inflates for each tab item; 0 selects R.layout.tab_layout.
     */
    protected int getTabResID() {
        return 0;
    }

    /**
     * Background resource that setTabBackground applies first; 0 means none.
     */
    protected int getTabLayoutBgId() {
        return 0;
    }


    /**
     * 设置tab item each state item
     *
     * @param index
     * @param isSelect
     */
    protected void setTabItemStyle(int index, boolean isSelect) {
        // Returns without change when there is no data or the index is past the tab list.
        if (this.mData == null || this.mData.tabs == null) return;
        if (index >= this.mData.tabs.size()) return;

        CTTabDO tabDO = this.mData.tabs.get(index);
        Tab tab = mTabLayout.getTabAt(index);
        TabView tabView = mTabLayout.getTabViewByIndex(index);


        // A tab that already has a custom view is restyled in place; otherwise one is inflated
        // into the tab's view without attaching, and setCustomView attaches it at the end.
        View view = tab.getCustomView();
        if (null == view) {
            int resId = (getTabResID() == 0 ? R.layout.tab_layout : getTabResID());
            view = LayoutInflater.from(mContext).inflate(resId, tabView, false);
        }
        // The item layout must provide tab_textview, tab_bg and tab_icon; if any is missing,
        // nothing below runs and the tab keeps its current look.
        TextView mTextView = (TextView) view.findViewById(R.id.tab_textview);
        if (null == mTextView) return;
        ImageView mBgView = (ImageView) view.findViewById(R.id.tab_bg);
        if (null == mBgView) return;
        ImageView mIconView = (ImageView) view.findViewById(R.id.tab_icon);
        if (null == mIconView) return;


        // Runs before the default text, icon and colour are applied, so those defaults overwrite
        // any change a subclass makes to the same properties.
        setCustomTabView(view, index, isSelect);


        // Selected and unselected states read separate fields; a missing colour falls back to
        // white, and any font theme other than "bold" is plain.
        int font_size = (isSelect ? tabDO.selectedTitleFontSize : tabDO.titleFontSize);
        String color = (isSelect ? tabDO.selectedTitleColor : tabDO.titleColor);
        if (TextUtils.isEmpty(color)) {
            color = "#FFFFFF";
        }

        String typeFace = (isSelect ? tabDO.selectedTitleFontTheme : tabDO.titleFontTheme);
        int style = Typeface.NORMAL;
        if ("bold".equals(typeFace)) {
            style = Typeface.BOLD;
        }

        // The *ImageUrl fields win over backImage/icon when they are set.
        String url = getBackImageUrl(isSelect, tabDO);
        String iconUrl = getIconUrl(isSelect, tabDO);
        // An empty background URL leaves whatever image the view had from earlier styling, while
        // an empty icon URL hides the icon view.
        if (!TextUtils.isEmpty(url)) {
            imageService.bindImage(mBgView, url);
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            mIconView.setVisibility(View.VISIBLE);
            imageService.bindImage(mIconView, iconUrl);
        } else {
            mIconView.setVisibility(View.GONE);
        }
        mIconView.setSelected(isSelect);
        mTextView.setSelected(isSelect);
        //点击事件发送日志
        if (isSelect) {
            EventBus.getDefault().post(new PageVisibleEvent(tabDO.url));
        }

        mTextView.setText(tabDO.title);
        // setTextSize(float) treats the value as sp.
        mTextView.setTextSize(font_size);
        mTextView.setTypeface(null, style);
        // An unparseable colour string is printed and the text keeps its previous colour.
        try {

            mTextView.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tab.setCustomView(view);
        // This tag is what the selection listener writes into the page option as selectedType.
        if (!TextUtils.isEmpty(tabDO.type)) {
            tab.setTag(tabDO.type);

        }
    }


    /**
     * Prefers slectedBgImageUrl/bgImageUrl and falls back to backImageSelected/backImage when that
     * is empty. For example, a selected tab with empty slectedBgImageUrl and backImageSelected "x"
     * returns "x".
     */
    protected String getBackImageUrl(boolean isSelect, CTTabDO ctTabDO){
        String ret = (isSelect ? ctTabDO.backImageSelected : ctTabDO.backImage);
        String bgImageUrl = (isSelect?ctTabDO.slectedBgImageUrl:ctTabDO.bgImageUrl);
        if (TextUtils.isEmpty(bgImageUrl)) {
            return ret;
        }
        return bgImageUrl;
    }
    /**
     * Same fallback for icons: selectedIconImageUrl/tabImageUrl first, then iconSelected/icon.
     */
    protected String getIconUrl(boolean isSelect, CTTabDO ctTabDO){
        String ret = (isSelect ? ctTabDO.iconSelected : ctTabDO.icon);
        String iconImageUrl = (isSelect?ctTabDO.selectedIconImageUrl:ctTabDO.tabImageUrl);
        if (TextUtils.isEmpty(iconImageUrl)) {
            return ret;
        }
        return iconImageUrl;
    }

    protected FragmentManager getFragmentManager() {
        // Prefers the parent fragment's child manager while it is added, then the activity's
        // manager unless the activity is finishing; null makes onDataChange skip building pages.
        if (mParent != null && mParent.isAdded()) {
            return mParent.getChildFragmentManager();
        }
        if (mParentActivity != null && !mParentActivity.isFinishing()) {
            return mParentActivity.getSupportFragmentManager();
        }
        return null;
    }

    /**
     * Keeps item styles, the pager position and the page option in step with the tab selection.
     */
    public class PickTabSelectedListener implements OnTabSelectedListener {

        @Override
        public void onTabSelected(Tab tab) {
            final int position = tab.getPosition();
            setTabItemStyle(position, true);
            mViewPager.setCurrentItem(position);

            if(mComponentContext!=null &&
                    mComponentContext.getPageContext()!=null && mComponentContext.getPageContext().getOption() != null){
                // Records the tab's tag as selectedType in the page options; an untagged tab
                // stores the text "null" through String.valueOf.
                mComponentContext.getPageContext().getOption().put("selectedType",String.valueOf(tab.getTag()) );

            }
            onTabStateChange(position, true);
        }

        @Override
        public void onTabUnselected(Tab tab) {
            // Only restyles the item and reports it; the pager is moved by the newly selected tab.
            int position = tab.getPosition();
            setTabItemStyle(position, false);
            onTabStateChange(position, false);
        }

        @Override
        public void onTabReselected(Tab tab) {
            // Reapplies the selected style, which reposts PageVisibleEvent, and reports the tab as
            // selected again.
            int position = tab.getPosition();
            setTabItemStyle(position, true);
            onTabStateChange(position, true);
        }
    }


    private void updateItem(){
    }


    /**
     * Subclass hook called after each select, unselect and reselect, once the item has been
     * restyled.
     */
    protected void onTabStateChange(int index, boolean newState) {

    }
}
