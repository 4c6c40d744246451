/*
 * Drives the live-stream tab bar and keeps a five-column category popup in step with it. When tab
 * data arrives, onDataChange resolves colors from the optional staticPromotionConfig, styles the
 * hosting LiveListActivity, binds the ViewPager and selects the tab whose URL carries the page's
 * resourceId. setTabListStyle then styles every tab and rebuilds the right-hand category button.
 * Tapping that button rebuilds the popup from mData.tabs, and choosing an entry selects the
 * matching tab by title. Tab selection changes flow through onTabStateChange and setTabItemStyle,
 * which clear red dots, toggle the indicator icon, post PageVisibleEvent and refresh the follow
 * tab's red point.
 */
package com.alibaba.wireless.live.business.list.cybert.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.cybertron.event.PageVisibleEvent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.business.list.LiveListActivity;
import com.alibaba.wireless.live.business.list.LiveListWeexFragment;
import com.alibaba.wireless.live.business.list.cybert.LiveListContent;
import com.alibaba.wireless.live.business.list.cybert.component.data.LiveTabListDO;
import com.alibaba.wireless.live.core.LiveBusiness;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.view.RedDot;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播 流式tab列表
 */
public class LiveTabStreamComponent extends CTTabComponent implements View.OnClickListener{
    /**
     * Category button image, re-found each time setTabListStyle inflates the button.
     */
    private AlibabaImageView fenleiIcon;
    /**
     * Set by onDataChange from the promotion config. onDataChange runs before setTabListStyle, so
     * the icon is bound on the same pass.
     */
    private String fenleiIconUrl;

    public LiveTabStreamComponent(Context context) {
        super(context);
    }

    @Override
    protected int getTabResID() {
        return R.layout.live_list_tab_layout;
    }

    @Override
    protected View createView() {
        // The superclass builds mTabLayout here, so the paddings can only be applied after this
        // call.
        View view = super.createView();
        mTabLayout.setTabPaddingStart(10);
        mTabLayout.setTabPaddingEnd(10);
        return view;
    }

    @Override
    protected void setTabListStyle(CTTabListDO tabListDO) {
        // All five setters share one try block. If one throws, for example on an unparseable color
        // string, the setters after it are skipped, but tab item styling below still runs.
        try {
            setTabBackground(tabListDO); // tab背景
            setTabHeight(tabListDO);
            setTabBottomLineStyle(tabListDO);
            setTabMode(tabListDO);
            setTabGravity(tabListDO);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Every tab starts unselected; selection styling is applied later through
        // onTabStateChange.
        for (int i = 0; i < tabListDO.tabs.size(); i++) {
            setTabItemStyle(i, false);
        }
        //分类入口图标
        mRightFixedContainer.removeAllViews();
        View plusIconView = LayoutInflater.from(mContext).inflate(R.layout.live_list_tab_more_layout, mTabLayout, false);
        mRightFixedContainer.addView(plusIconView);
        // The listener goes on the whole container, so a tap anywhere in it opens the popup
        // through onClick.
        mRightFixedContainer.setOnClickListener(this);
        fenleiIcon = (AlibabaImageView)plusIconView.findViewById(R.id.img_fenlei);
        if (!TextUtils.isEmpty(fenleiIconUrl)){
            imageService.bindImage(fenleiIcon, fenleiIconUrl);
        }

    }

    @Override
    public void onClick(View view) {
        // No popup is built until tab data exists. showAtLocation can throw, for example when the
        // context is not an Activity or its window is gone; that case is reduced to a posted
        // "唤起分类失败" toast.
        if(mData != null && mData.tabs != null){ // showAtLocation crash 兜底
            initPopWindow();
            try {
                popupWindow.showAtLocation(((Activity)getView().getContext()).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            }catch (Exception e){
                Handler_.getInstance().post(
                        new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext,"唤起分类失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                );
            }
        }
    }

    /**
     * Both fields are replaced on every button tap, so only the most recently opened popup is
     * referenced.
     */
    PopupWindow popupWindow;
    AliRecyclerAdapter adapter;
    class PopWindowViewHolder extends AliRecyclerAdapter.AliViewHolder {

        public PopWindowViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View root) {
            wrapper = (LinearLayout)root.findViewById(R.id.pop_list_item_wrapper);
            imageView = (AlibabaImageView)root.findViewById(R.id.pop_list_item_img);
            textView = (TextView)root.findViewById(R.id.pop_list_item_text);
        }

        public LinearLayout wrapper;
        public AlibabaImageView imageView;
        public TextView textView;
    }

    /**
     * Snapshots the current tabs into a new list, so the popup shows the tabs as they were when it
     * opened. It lays them out in a five-column grid whose height is computed from the tab count.
     */
    private void initPopWindow(){
        List<CTTabDO> tabs = mData.tabs;
        final List<CTTabDO> list = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            list.add(tabs.get(i));
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.live_list_pop_layout, null);
        AliRecyclerView recyclerView = (AliRecyclerView)view.findViewById(R.id.live_list_pop_recycler);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(false);
        }

        // This holds one fifth of the screen width, not the full width; each grid cell is forced
        // to this width in onBindItemViewHolder.
        final float screenWidth = (float) DisplayUtil.getScreenWidth()/5;
        adapter = new AliRecyclerAdapter() {
            @Override
            public int getDataItemCount() {
                return list.size();
            }
            @Override
            public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                View popItem = LayoutInflater.from(LiveTabStreamComponent.this.mContext).inflate(R.layout.live_list_pop_item, parent, false);
                return new PopWindowViewHolder(popItem);
            }

            @Override
            public void onBindItemViewHolder(AliViewHolder holder, int position) {
                final CTTabDO item = list.get(position);

                if (holder instanceof PopWindowViewHolder) {
                    PopWindowViewHolder viewHolder = (PopWindowViewHolder)holder;
                    viewHolder.imageView.setImageUrl(item.iconImageUrl);
                    viewHolder.textView.setText(item.title);

                    viewHolder.wrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tab is found by title equality and the first match wins, so tabs
                            // with duplicate titles always resolve to the earliest one.
                            String selectedTitle = item.title;
                            for (int i = 0; i < LiveTabStreamComponent.this.mData.tabs.size(); i++) {
                                if(LiveTabStreamComponent.this.mData.tabs.get(i).title.equals(selectedTitle)){
                                    LiveTabStreamComponent.this.mTabLayout.selectTab(i);
                                    break;
                                }
                            }
                            LiveTabStreamComponent.this.popupWindow.dismiss();
                        }
                    });
                    holder.itemView.getLayoutParams().width = (int)screenWidth;
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        int height;
        int itemHeight = 88;
        int pading = 34;
        // Rows are counted as size/5 + 1 in dp. For example, 7 tabs give 1 + 1 = 2 rows, so 2 * 88
        // + 34 = 210 dp; 10 tabs give 3 rows, or 298 dp.
        height = (list.size()/5 + 1) * itemHeight + pading;
        recyclerView.getLayoutParams().height = DisplayUtil.dipToPixel(height);

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Created focusable and outside-touchable, so a tap outside the popup dismisses it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.live_list_popup_style);
    }

    @Override
    protected void onTabStateChange(int index, boolean isSelect) {
        super.onTabStateChange(index, isSelect);

        // The tab at index must exist; a custom view exists only once setTabItemStyle has set one
        // for that tab.
        View customView = mTabLayout.getTabAt(index).getCustomView();
        if(customView != null){
            RedDot redDot = (RedDot)customView.findViewById(R.id.live_tab_red_dot);
            if(isSelect){
                // red dot
                mData.tabs.get(index).isRedPoint = false;
                if(redDot != null)
                redDot.setNum(0, false);
            }

            // iconView is assumed present in any custom view built from getTabResID's layout. The
            // icon shows only under the selected tab.
            ImageView iconView = (ImageView)customView.findViewById(R.id.live_tab_icon);
            if(isSelect){
                iconView.setVisibility(View.VISIBLE);
            }else{
                iconView.setVisibility(View.GONE);
            }
        }

        String title = mData.tabs.get(index).title;
        // Only a selected tab titled "关注" refreshes the red point; titles are compared exactly.
        if(title.equals("关注") && isSelect){
            LiveBusiness.updateTabRedPoint(); // 更新关注tab红点
        }
    }

    @Override
    public Fragment getWeexFragment(String type) {
        return LiveListWeexFragment.createWeexFragment(type);
    }

    @Override
    public CybertronFragment getCybertronFragment() {
        // Same as the grid variant but in staggered layout, and it also sets the autoPlayVideo
        // flag, all as strings.
        CybertronFragment fragment = new LiveListContent();
        Bundle args = new Bundle();
        args.putString("pageLayoutType", "staggered");
        args.putString("isLazy", "true");
        args.putString("autoPlayVideo", "true");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setTabBackground(CTTabListDO tabListDO){
        mTabLayout.setBackgroundColor(Color.parseColor(tabListDO.backgroundColor));
    }

    @Override
    protected void setTabHeight(CTTabListDO tabListDO){
        // The height is fixed at 36 dp; tabListDO is ignored.
        mTabLayout.setTabLayoutHeight(DisplayUtil.dipToPixel(36.0F));
    }
    @Override
    protected void setTabBottomLineStyle(CTTabListDO tabListDO){
        // A zero-height indicator means no underline shows. The color is still parsed, so a bad
        // bottomLineColor throws here.
        mTabLayout.setSelectedTabIndicatorHeight(DisplayUtil.dipToPixel(0.0F));
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabListDO.bottomLineColor));
    }

    @Override
    protected void setTabMode(CTTabListDO tabListDO){
        mTabLayout.setTabMode(0);
    }


    @Override
    protected void onDataChange() {
        FragmentManager manager = getFragmentManager();
        if (manager == null || mData == null || mData.tabs == null) {
            return;
        }
        // Any exception in color setup skips the rest of this block, including the wrapper
        // background. Pager binding below still runs.
        try {
            String defaultTitle = "#999999";
            String defaultSelectedTitle = "#6236FF";
            JSONObject staticPromotionConfig = mData.staticPromotionConfig;
            if(staticPromotionConfig != null) {
                // The JSON is round-tripped into the typed bean. Each non-empty config field
                // overrides its default, and empty ones keep the defaults.
                LiveTabListDO.StaticPromotionConfigBean config = JSONObject.parseObject(mData.staticPromotionConfig.toJSONString(), LiveTabListDO.StaticPromotionConfigBean.class);
                defaultTitle = TextUtils.isEmpty(config.tabTitleColor) ? defaultTitle : config.tabTitleColor;
                defaultSelectedTitle = TextUtils.isEmpty(config.tabTitleSelectedColor) ? defaultSelectedTitle : config.tabTitleSelectedColor;
                if (!TextUtils.isEmpty(config.bgImageColor)) {
                    mData.backgroundColor = config.bgImageColor;
                }
                if (!TextUtils.isEmpty(config.tabTitleSelectedColor)) {
                    // The bottom line takes the selected title color. setTabItemStyle also uses
                    // this value to tint each tab's icon.
                    mData.bottomLineColor = config.tabTitleSelectedColor;
                }
                if (!TextUtils.isEmpty(config.fenleiIconUrl)) {
                    fenleiIconUrl = config.fenleiIconUrl;
                }
                // The page-level style is pushed only when the host Activity is a
                // LiveListActivity. isWhiteStyle is a string, so anything other than "true"
                // (ignoring case), null included, gives false.
                if (getActivityContext(mComponentContext) instanceof LiveListActivity) {
                    String bgImageColor = config.bgImageColor;
                    String titleImage = config.titleImage;
                    String isWhiteStyle = config.isWhiteStyle;
                    String searchImage = config.searchImg;
                    LiveListActivity activity = (LiveListActivity)getActivityContext(mComponentContext);
                    activity.setBgImageColor(bgImageColor);
                    activity.setTitleImage(titleImage);
                    activity.setSearchImg(searchImage);
                    activity.isWhiteStyle(Boolean.parseBoolean(isWhiteStyle));
                }
            } else {
                // Without a promotion config, the background falls back to white and the bottom
                // line to the same purple as the default selected title color.
                mData.backgroundColor = "#FFFFFF";
                mData.bottomLineColor = "#6236FF";
            }

            // Every tab gets the same pair of title colors, overwriting any per-tab colors in the
            // data.
            for (int i = 0; i < mData.tabs.size(); i++) {
                CTTabDO tab = mData.tabs.get(i);
                tab.titleColor = defaultTitle;
                tab.selectedTitleColor = defaultSelectedTitle;
            }
            tabLayoutWrapper.setBackgroundColor(Color.parseColor(mData.backgroundColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter = getAdapter(manager);
        mAdapter.setData(mData.tabs);
        mAdapter.setFragmentGenerator(this);
        mViewPager.setAdapter(mAdapter);
        // Up to two pages on each side of the current page are kept alive.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setOnTabSelectedListener(new CTTabBaseComponent.PickTabSelectedListener());
        // Runs after setupWithViewPager because setTabItemStyle looks each tab up by index in
        // mTabLayout.
        setTabListStyle(mData);
        int defaultIndex = 0;
        try{
            // The default tab is the first tab whose URL query parameter resourceId equals the
            // page option of the same name. For example, option resourceId=abc and a tab URL
            // ending "?resourceId=abc" at index 2 select tab 2. With no match or no option, index
            // 0 is selected.
            if (mContext instanceof PageContext && ((PageContext)mContext).getOption().containsKey("resourceId")) {
                String resourceId = ((PageContext)mContext).getOption().get("resourceId");
                if (!TextUtils.isEmpty(resourceId)) {
                    for (int i = 0; i < mData.tabs.size(); i++) {
                        String itemUrl = mData.tabs.get(i).url;
                        Uri uri = Uri.parse(itemUrl);
                        String itemResourceId = uri.getQueryParameter("resourceId");
                        if (resourceId.equals(itemResourceId)) {
                            defaultIndex = i;
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        mTabLayout.selectTab(defaultIndex);
    }

    /**
     * Resolves the hosting Activity from three context shapes: a direct Activity, a
     * ComponentContext's page context base, or a PageContext's base. It returns null for anything
     * else.
     */
    private Activity getActivityContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ComponentContext) {
            PageContext pageContext = ((ComponentContext) context).getPageContext();
            if (pageContext != null && pageContext.getBaseContext() instanceof Activity) {
                return (Activity) pageContext.getBaseContext();
            }
        }
        if (context instanceof PageContext) {
            Context baseContext = ((PageContext) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }

    @Override
    protected void setTabItemStyle(int position, boolean isSelect) {
        if (mData == null || mData.tabs == null){
            return;
        }

        if (position>=mData.tabs.size()){
            return;
        }
        CTTabDO tabData = mData.tabs.get(position);
        Tab tab = mTabLayout.getTabAt(position);
        TabView mTabStrip = mTabLayout.getTabViewByIndex(position);
        // The tab strip is made fully transparent so the tab bar's background shows through.
        mTabStrip.setBackgroundColor(Color.parseColor("#00000000"));
        View customView = tab.getCustomView();
        if(customView == null){
            int resId = getTabResID();
            if(resId == 0){
                return;
            }
            // The layout is inflated only when the tab has no custom view yet. Later calls restyle
            // the same view.
            customView = LayoutInflater.from(mContext).inflate(resId, mTabStrip, false);
        }

        TextView textView =  customView.findViewById(R.id.live_tab_textview);
        if (textView == null) {
            return;
        }

        ImageView imgView =  customView.findViewById(R.id.live_tab_bg);// 背景
        if (imgView == null) {
            return;
        }

        ImageView iconView =  customView.findViewById(R.id.live_tab_icon); // icon
        if (iconView == null) {
            return;
        }

        TUrlImageView tabImgView =  customView.findViewById(R.id.live_tab_img); // 图片
        if (tabImgView == null) {
            return;
        }

        RedDot redDot = (RedDot)customView.findViewById(R.id.live_tab_red_dot); // red dot
        if (redDot == null) {
            return;
        }

        String defaultWeight = "normal";
        String selectWeight = "bold";
        // defaultWeight is never "bold", so the result depends on selectWeight alone: isBold is
        // true exactly when isSelect is true.
        boolean isBold = (defaultWeight.equals("bold") ? true : (isSelect ? selectWeight : defaultWeight).equals("bold"));
        String backUrl = getBackImageUrl(isSelect, tabData); // 背景图
        getIconUrl(isSelect, tabData); // icon
        if (!TextUtils.isEmpty(backUrl)) {
            imageService.bindImage(imgView, backUrl);
        }
        // 控制icon颜色
        if(!TextUtils.isEmpty(mData.bottomLineColor)){
            iconView.setBackgroundColor(Color.parseColor(mData.bottomLineColor));
        }

        // Each selection posts the tab URL on the default EventBus, so pages can tell which one
        // became visible.
        if(isSelect)
            EventBus.getDefault().post(new PageVisibleEvent(tabData.url));

        // img优先
        if(TextUtils.isEmpty(tabData.tabImageUrl)){
            // 设置文本 默认为普通文本
            textView.setSelected(isSelect);
            textView.setText(tabData.title);
            textView.setTextSize(16);
            // Style 1 is bold and 0 is normal, following isBold.
            textView.setTypeface(null, isBold ? 1 : 0 );
            tabImgView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);

        } else{
            textView.setVisibility(View.GONE);
            tabImgView.setVisibility(View.VISIBLE);
            // Any URL containing "gif" anywhere, not only as the extension, skips auto sizing.
            if(tabData.tabImageUrl.contains("gif")){
                tabImgView.setSkipAutoSize(true);
            }else{
                tabImgView.setSkipAutoSize(false);
            }

            tabImgView.setImageUrl(tabData.tabImageUrl);
        }

        // The dot is only turned on here, never hidden. onTabStateChange clears it when the tab is
        // selected.
        if(tabData.isRedPoint) {
            // redDot
            redDot.setVisibility(View.VISIBLE);
            redDot.setNum(1,false);
        }
        // 默认文字颜色 选中文字颜色
        try {
            if(isSelect)
            {
                textView.setTextColor(Color.parseColor(tabData.selectedTitleColor));
            }else{
                textView.setTextColor(Color.parseColor(tabData.titleColor));
            }
        }catch (Exception e){e.printStackTrace();}

        tab.setCustomView(customView);
        // The type tag is set only when present; otherwise any earlier tag is left in place.
        if (!TextUtils.isEmpty(tabData.type)) {
            tab.setTag(tabData.type);
        }
    }

    @Override
    protected String getIconUrl(boolean selected, CTTabDO item) {
        // Returns iconSelected when the tab is selected and icon otherwise, with no fallback if
        // that field is null.
        return selected ? item.iconSelected : item.icon;
    }
}
