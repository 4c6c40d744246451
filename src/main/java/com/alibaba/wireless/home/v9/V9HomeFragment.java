package com.alibaba.wireless.home.v9;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.v9.event.BackToHomeEvent;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.home.v9.network.CategoryConfig;
import com.alibaba.wireless.widget.title.Config;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: a search navigator over a tab bar and a pager of tab pages. The page layout comes
 * from HomeRepository, first from its cache, then from the network once launch has completed.
 */
public class V9HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, IHomeFragment, HomeApmMonitor.HomeInteractiveListener {

    public static final String TAG = "V9HomeFragment";

    protected LayoutProtocolDO mPageData;
    protected HomeRepository mRepository;
    protected V9HomeTabAdapter mHomeTabAdapter;
    protected V9ViewPager viewPager;
    protected HomeTabLayout tabLayout;
    protected RelativeLayout frameLayout;
    protected ViewGroup mRootView;
    protected AnimationManagerV2.OnStickScrollListener mOnStickScrollListener;
    protected Config config;
    protected CategoryConfig tabConfig;
    protected String slideSpmc;
    protected String slideArg1;
    protected boolean isWhiteStyle = false;
    protected boolean isInteractive = false;
    protected int currentPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initHomeRepository();
        HomeApmMonitor.getInstance().log(TAG + " onCreate time : " + System.currentTimeMillis());
        HomeApmMonitor.getInstance().onHomeFragmentOnCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void initHomeRepository() {
        mRepository = HomeRepository.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), container, false);
        initV9HomeFragment(contentView, false);
        HomeApmMonitor.getInstance().addHomeInteractiveListener(this);
        return contentView;
    }

    protected int getLayoutId() {
        return R.layout.fragment_v9_home;
    }

    /**
     * Finds the views and binds the cached page; subclasses with their own layout override it.
     */
    protected void initV9HomeFragment(View view, boolean useCacheData) {
        viewPager = (V9ViewPager) view.findViewById(R.id.home_frag_content);
        viewPager.addOnPageChangeListener(this);
        tabLayout = (HomeTabLayout) view.findViewById(R.id.rv_home_tab);
        mRootView = (ViewGroup) view.findViewById(R.id.root_view);
        if (useCacheData) {
            bindCacheData(mRepository.getDataFromCache());
        } else {
            bindData(mRepository.getDataFromCache(), false);
        }
    }

    /**
     * Loads the page layout and binds it; a failed load keeps what is shown.
     */
    protected void loadData(final boolean isRefresh) {
        HomeApmMonitor.getInstance().log(TAG + " start loadData time : " + System.currentTimeMillis());
        if (getContext() == null) {
            return;
        }
        mRepository.getData(new HomeRepository.Callback<LayoutProtocolDO>() {
            @Override
            public void onSuccess(LayoutProtocolDO data) {
                if (isAdded()) {
                    bindData(data, isRefresh);
                }
            }

            @Override
            public void onFailed() {
            }
        }, isRefresh);
    }

    /**
     * Binds cached data to a view that already shows it: only the tabs are set.
     */
    protected void bindCacheData(LayoutProtocolDO pageData) {
        bindData(pageData, false);
    }

    protected void bindData(LayoutProtocolDO pageData, boolean immediateRefresh) {
        if (pageData == null) {
            return;
        }
        mPageData = pageData;
        List<V9TabItem> tabs = getTabListData(mPageData);
        if (mHomeTabAdapter == null) {
            mHomeTabAdapter = new V9HomeTabAdapter(getChildFragmentManager(), tabs, mRepository.getFirstTabLayoutProtocal(), this);
            if (mOnStickScrollListener != null) {
                mHomeTabAdapter.setmOnStickScrollListener(mOnStickScrollListener);
            }
            viewPager.setAdapter(mHomeTabAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } else if (viewPager.getAdapter() != mHomeTabAdapter) {
            mHomeTabAdapter.setTabs(tabs);
            viewPager.setAdapter(mHomeTabAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } else if (checkDiff(mHomeTabAdapter.getTabs(), tabs)) {
            mHomeTabAdapter.setTabs(tabs);
            mHomeTabAdapter.notifyDataSetChanged();
            tabLayout.setupWithViewPager(viewPager);
        }
        setTabTheme();
        try {
            initNavigator();
            getNavigatorSlideData(mPageData);
        } catch (Exception e) {
        }
    }

    protected void initNavigator() {
        config = new Config();
        config.isWhiteStyle = "false";
        config.backgroundColor = "#FFFFFF";
    }

    protected void getNavigatorSlideData(LayoutProtocolDO pageData) {
    }

    protected List<V9TabItem> getTabListData(LayoutProtocolDO pageData) {
        return new ArrayList<>();
    }

    protected void setTabTheme() {
    }

    /**
     * True when the tab lists differ in size or in any tab's page url.
     */
    protected boolean checkDiff(List<V9TabItem> l1, List<V9TabItem> l2) {
        if (l1 == null || l2 == null || l1.size() != l2.size()) {
            return true;
        }
        for (int i = 0; i < l1.size(); i++) {
            String url1 = l1.get(i).getPageUrl();
            String url2 = l2.get(i).getPageUrl();
            if (url1 == null ? url2 != null : !url1.equals(url2)) {
                return true;
            }
        }
        return false;
    }

    public void hideTabLayout() {
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    public void showTabLayout() {
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reload(boolean isManual) {
        loadData(isManual);
    }

    @Override
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener listener) {
        mOnStickScrollListener = listener;
        if (mHomeTabAdapter != null) {
            mHomeTabAdapter.setmOnStickScrollListener(listener);
        }
    }

    @Override
    public void onHomeInteractive() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackToHomeEvent event) {
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
        }
    }
}
