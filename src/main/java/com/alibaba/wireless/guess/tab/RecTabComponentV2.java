/*
 * Shows a row of recommendation tabs above a pager of recommendation fragments. Each tab's
 * subtitle is styled from its tab data, and the pager is sized to the parent's height minus the
 * tab bar. Once a host component is set, the component registers on the page's event bus. Refresh
 * events then raise a pull-to-refresh flag, which the next data change clears along with the
 * prefetch flag. Tab selection goes to tracking and into a static field, and sticking or
 * unsticking the tab bar swaps its background colour.
 */
package com.alibaba.wireless.guess.tab;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.list.ListResponseData;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.cybertron.utils.MtopApiBuilder;
import com.alibaba.wireless.cybertron.widget.CustomViewPager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class RecTabComponentV2 extends CTTabBaseComponent<CTTabListDO> {
    /**
     * Static, so every instance shares it and it outlives any one component; it is written only in
     * onTabStateChange when a tab becomes selected.
     */
    public static int currentPageTab;
    private static final String DEFAULT_SCENE_NAME = "v8home_guess";
    /**
     * Raised by either event handler, cleared by the next onDataChange, and checked by the list
     * prefetch callback to decide whether to rerun onDataChange.
     */
    private boolean isPull2Refresh;
    private static boolean hasDonePrefetch;
    // 预取是否结束
    private boolean isPrefetchFinish;

    private int searchBarHeight = DisplayUtil.dipToPixel(48.0f);
    private int tabBarHeight = DisplayUtil.dipToPixel(50.0f);
    /**
     * Stays 0 unless the device reports a notch, in which case the constructor fills in the status
     * bar height.
     */
    private int statusbarHeight = 0;

    protected EventBus mEventBus;

    public RecTabComponentV2(Context context) {
        super(context);
        if(NotchUtils.hasNotch(mContext)) {
            statusbarHeight = DisplayUtil.getStatusBarHeight();
        }
    }

    @Override
    protected View createView() {
        View view = super.createView();
        // Swiping between pages is turned off only for this package and only when the pager is the
        // custom subclass; tapping a tab is not affected by this call.
        if("com.alibaba.mro".equals(AppUtil.getPackageName())) {
            if(mViewPager instanceof CustomViewPager) {
                ((CustomViewPager) mViewPager).setScrollable(false);
            }
        }
        return view;
    }

    @Override
    public Class<CTTabListDO> getTransferClass() {
        return CTTabListDO.class;
    }

    @Override
    protected int getTabResID() {
        return R.layout.rec_tab_item_layout;
    }

    /* (non-Javadoc)
     * @see com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent#onDataChange()
     */
    @Override
    protected void onDataChange() {

        setDivider();

        mTabLayout.setTabPaddingStart(0);
        mTabLayout.setTabPaddingEnd(0);
        // Both branches lay out the same way, but the refresh branch first clears both flags
        // before super.onDataChange. A prefetch callback arriving afterwards then sees no pending
        // refresh and does not rerun this method.
        if(isPull2Refresh) {
            isPull2Refresh = false;
            isPrefetchFinish = false;
            super.onDataChange();

            ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();

            mTabLayout.setSelectedTabIndicatorHeight(0);
            mTabLayout.setTabLayoutHeight(tabBarHeight);
            if (mParent != null && mParent.getView() != null) {
                // Leaves the pager with the space under the tab bar. For example, a parent 1800 px
                // tall and a 50 dp bar at density 3 (150 px) give a pager height of 1650 px. If
                // there is no parent view, the height is left unchanged.
                lp.height = mParent.getView().getHeight() - tabBarHeight;
            }
        } else {
            super.onDataChange();

            ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();

            mTabLayout.setSelectedTabIndicatorHeight(0);
            mTabLayout.setTabLayoutHeight(tabBarHeight);
            if (mParent != null && mParent.getView() != null) {
                lp.height = mParent.getView().getHeight() - tabBarHeight;
            }
        }

        // 保留最多四个相邻的tab页面
        mViewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        // Registration needs the host component's context, so it can only happen after the host
        // component has been stored by super.
        setupEventBus();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        DataTrack.getInstance().customEvent("RecTabAttached");
    }

    private void setupEventBus() {
        if (mRocComponent != null && mRocComponent.getComponentContext() != null) {
            mEventBus = mRocComponent.getComponentContext().getPageContext().getEventBus();
            // The isRegistered check lets setRocComponent run more than once without registering
            // twice, which the event bus would reject with an exception.
            if (mEventBus != null && !mEventBus.isRegistered(this)) {
                mEventBus.register(this);
            }
        }
    }

    /**
     * Delivered on the main thread, so the flag is written on the same thread that runs
     * onDataChange. Only the REFRESH action raises the flag; other drag actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        switch (dragToRefreshFeatureEvent.getAction()) {
            case REFRESH:
                isPull2Refresh = true;
                break;
            default:
                break;
        }
    }

    /**
     * A payload-free marker; posting it to the page bus has the same effect as a drag-to-refresh.
     */
    public static class RefreshEvent {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshEvent refreshEvent) {
        isPull2Refresh = true;
    }

    @Override
    protected ViewPagerAdapter getAdapter(FragmentManager fm) {
        return new GuessPagerAdapter(fm);
    }

    @Override
    public CybertronFragment getCybertronFragment() {
        return RecommendFragment.newInstance();
    }


    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
    }

    @Override
    protected void setCustomTabView(View view, int position, boolean selected) {
        super.setCustomTabView(view, position, selected);
        if (view != null && view.getLayoutParams() != null) {
            // Tabs share the screen width, and at most four fit across. For example, on a 1080 px
            // screen six tabs give count 4 and 270 px each, while three tabs give 360 px each.
            int count = Math.min(mData.tabs.size(), 4);
            int screenWidth = DisplayUtil.getScreenWidth();
            int tabWidth = screenWidth / count;
            view.getLayoutParams().width = tabWidth;
        }
        // position must index into mData.tabs, because there is no bounds check here.
        CTTabDO tabDO = mData.tabs.get(position);

        TextView subTitle = (TextView) view.findViewById(R.id.tab_subTitle);
        String subtitleColor = selected ? tabDO.selectedSubTitleColor : tabDO.subTitleColor;
        // An empty colour falls back to grey, and a font size of 0 (unset) falls back to 11, which
        // setTextSize reads as scaled pixels.
        if (TextUtils.isEmpty(subtitleColor)) {
            subtitleColor = "#888888";
        }

        int fontSize = selected ? tabDO.selectedSubTitleFontSize : tabDO.subTitleFontSize;
        if (fontSize == 0) {
            fontSize = 11;
        }

        String fontTheme = selected ? tabDO.selectedSubTitleFontTheme : tabDO.subTitleFontTheme;
        int fontStyle = Typeface.NORMAL;
        if ("bold".equals(fontTheme)) {
            fontStyle = Typeface.BOLD;
        }

        subTitle.setText(tabDO.subTitle);
        subTitle.setTextSize(fontSize);
        subTitle.setTypeface(null, fontStyle);
        // For this package only, the selected tab's subtitle gets a drawable background and
        // unselected ones are made transparent.
        if("com.alibaba.mro".equals(AppUtil.getPackageName())) {
            FrameLayout subtitleContainer = (FrameLayout) view.findViewById(R.id.tab_subTitle_bg);

            if (selected) {
                subtitleContainer.setBackgroundResource(R.drawable.shape_mro_recommend_tab_subtitle_bg);
            } else {
                subtitleContainer.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // Color.parseColor throws IllegalArgumentException on a malformed string. That is
        // swallowed here, so the subtitle keeps whatever colour it had before.
        try {
            subTitle.setTextColor(Color.parseColor(subtitleColor));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onTabStateChange(int position, boolean isSelected) {
        if (isSelected) {
            Map<String, String> args = new HashMap<>();
            args.put("index", "" + position);
            // The index is always reported; title, type and URL are added only when position is
            // inside the tab list.
            if (mData != null && mData.tabs != null && mData.tabs.size() > position) {
                args.put("title", mData.tabs.get(position).title);
                args.put("type", mData.tabs.get(position).type);
                args.put("itemUrl", mData.tabs.get(position).url);
            }
            DataTrack.getInstance().viewClick("", "GuessTab", args);
            // 全局记录当前选中的Tab
            currentPageTab = position;
        }
    }

    public void onTabStick(int position) {
        if (mTabLayout != null) {
            // The stuck bar defaults to white unless the data supplies tabTopColor. If the colour
            // cannot be parsed, the background stays as it was.
            String hexColor = "#FFFFFF";
            if (mData != null && !TextUtils.isEmpty(mData.tabTopColor)) {
                hexColor = mData.tabTopColor;
            }
            try {
                mTabLayout.setBackgroundColor(Color.parseColor(hexColor));
            } catch (Exception e) {
            }
        }
    }

    public void onTabUnStick(int position) {
        if (mTabLayout != null) {
            // The unstuck bar defaults to light grey unless the data supplies backgroundColor, and
            // unparseable values are ignored in the same way.
            String hexColor = "#F3F3F3";
            if (mData != null && !TextUtils.isEmpty(mData.backgroundColor)) {
                hexColor = mData.backgroundColor;
            }
            try {
                mTabLayout.setBackgroundColor(Color.parseColor(hexColor));
            } catch (Exception e) {
            }
        }
    }

    private void prefetchLayoutProtocol() {
        // Uses only the first tab's URL. The scene name comes from that URL's query, the layout
        // type is fixed to grid, and a fresh fetch is forced. The listener ignores every outcome.
        if (mData != null && mData.tabs != null && !mData.tabs.isEmpty()) {
            String url = mData.tabs.get(0).url;
            String sceneName = getSceneNameFromUrl(url);
            if (!TextUtils.isEmpty(url)) {
                GuessLayoutProtocolRepertory layoutRepertory = new GuessLayoutProtocolRepertory();
                layoutRepertory.setUrl(url);
                HashMap<String, String> options = new HashMap<String, String>();
                options.put("sceneName", sceneName);
                options.put("pageLayoutType", "grid");
                options.put("URL", url);
                layoutRepertory.setOptions(options);
                layoutRepertory.setForceFresh(true);
                layoutRepertory.submitRequest(new ILayoutProtocolListener() {
                    @Override
                    public void onRequestStart() {

                    }

                    @Override
                    public void onRequestFail() {

                    }

                    @Override
                    public void onRequestSuccess(LayoutProtocolDO result) {

                    }
                });
            }
        }
    }

    /**
     * Builds a first-page request from the component's data binding plus the page options. An
     * extraParam JSON is added, holding the last search word, the logged-in member id and the
     * debug setting, and pageIndex is fixed to 1.
     */
    private void prefetchListComponentData(final CTComponentDO listComponentDO) {
        JSONObject dataBinding = listComponentDO.getDataBinding();
        Map<String, String> options = null;
        if (mComponentContext != null && mComponentContext.getPageContext() != null) {
            options = mComponentContext.getPageContext().getOption();
        }
        if (options == null) {
            options = new HashMap<>();
        }
        Map<String, String> extraParam = new HashMap<>();
        extraParam.put("lastSearchWord", getLastSearchKey());
        extraParam.put("memberId", LoginStorage.getInstance().getMemberId());
        extraParam.put("isGray", String.valueOf(AliSettings.TAO_SDK_DEBUG));

        options.put("extraParam", JSON.toJSONString(extraParam));
        MtopApi mtopApi = MtopApiBuilder.build(dataBinding, options);
        mtopApi.put("pageIndex", 1);
        mtopApi.responseClass = ListResponseData.class;
        GuessFirstPageRepertory.getInstance().getGuessFirstPageData(mtopApi, new GuessFirstPageRepertory.Callback() {
            @Override
            public void onSuccess(final String data) {
                // The result is applied inside a Runnable posted to Handler_. It marks the
                // prefetch finished and stores the raw data on the component. Only if a refresh is
                // pending and both host and data exist is onDataChange rerun.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        isPrefetchFinish = true;
                        listComponentDO.setComponentData(data);
                        if (isPull2Refresh && mHost != null && mData != null) {
                            onDataChange();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the URL's sceneName query value, or the default when the URL is empty, the parameter
     * is missing or empty, or parsing throws. For example, a URL ending "?sceneName=abc" yields
     * "abc".
     */
    protected String getSceneNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return DEFAULT_SCENE_NAME;
        }
        String result = DEFAULT_SCENE_NAME;
        try {
            Uri uri = Uri.parse(url);
            result = uri.getQueryParameter("sceneName");
            if (TextUtils.isEmpty(result)) {
                result = DEFAULT_SCENE_NAME;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Reads the stored search history and returns its last entry, or an empty string. For example,
     * "a_88_99_00_b" splits into ["a", "b"] and returns "b".
     */
    private static String getLastSearchKey() {
        Context context = AppUtil.getApplication();
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("KEY_STR_SHARE_SEARCH_WORD",
                        Context.MODE_PRIVATE);
        // MRO: 最近搜索的记录
        String currentDataStr = sharedPreferences.getString(
                "KEY_STR_SHARE_SEARCH_WORD_0", "");
        String lastSearchWord = "";
        if (currentDataStr.length() > 0) {
            // MRO: 串联的关键字以"_88_99_00_"分隔
            String[] pieces = currentDataStr.split("_88_99_00_");
            // String.split drops trailing empty pieces, so a value made only of separators yields
            // an empty array; this check then keeps the result empty.
            if (pieces.length > 0) {
                lastSearchWord = pieces[pieces.length - 1];
            }
        }
        return lastSearchWord;
    }
}
