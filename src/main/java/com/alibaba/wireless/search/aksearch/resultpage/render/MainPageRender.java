/*
 * Builds the search result shell: a search bar, a tab strip bound to a view pager, and slots for
 * an ad and a sort bar. The constructor inflates the layout and looks up each container, so all of
 * them exist before render runs. render adds the search bar, then treats the first UI component as
 * the tab component and binds it to the pager and the root fragment. onRenderSortBar and
 * onRenderAd swap content into their slots later.
 */
package com.alibaba.wireless.search.aksearch.resultpage.render;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.AbstractRenderer;
import com.alibaba.wireless.cybertron.widget.CustomViewPager;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.resultpage.component.tab.ISearchTabComponent;
import com.alibaba.wireless.search.aksearch.uikit.SearchAppBarLayout;

public class MainPageRender extends AbstractRenderer {
    private View mRoot;
    private LinearLayout mAdContainer;
    private SearchAppBarLayout mSearchAppBarLayout;
    private FrameLayout mTabContainer;
    private FrameLayout mSearchBarContainer;
    private LinearLayout mSortBarContainer;
    private CustomViewPager mViewpager;

    private ISearchTabComponent mSearchTabComponent;

    public MainPageRender(LayoutProtocolDO lpdo, CTSDKInstance instance) {
        super(lpdo, instance);

        // Inflated with a null parent, so the root has no parent and is returned from render for
        // the framework to attach.
        mRoot = LayoutInflater.from(instance.getContext())
                                .inflate(R.layout.ak_main_frag_layout, null);
        mAdContainer = mRoot.findViewById(R.id.ad_container);
        mSearchAppBarLayout = mRoot.findViewById(R.id.search_appbar_root);
        mTabContainer = mRoot.findViewById(R.id.tab_container);
        mSearchBarContainer = mRoot.findViewById(R.id.searchbar_container);
        mSortBarContainer = mRoot.findViewById(R.id.sort_bar_container);
        mViewpager = mRoot.findViewById(R.id.viewpager);
        // Turns off swiping in the pager; pages change only through the bound tab component.
        mViewpager.setScrollable(false);
    }

    /**
     * The search bar is added on every call, and the tab component is set up only when the page
     * has at least one UI component.
     */
    protected View render(NativePageComponent pageComponent) {
        renderSearchBar();
        if (pageComponent.getUIComponents().size() > 0) {
            RocUIComponent tabComponent = pageComponent.getUIComponents().get(0);
            View componentView = tabComponent.getView();
            tabComponent.attachComponent(tabComponent);
            tabComponent.flushView();
            tabComponent.setUsing(true);
            mTabContainer.addView(componentView);
            // Pager and root-fragment binding happen only for tab components that implement
            // ISearchTabComponent; otherwise mSearchTabComponent stays null and the getter returns
            // null.
            if (tabComponent instanceof ISearchTabComponent) {
                mSearchTabComponent = (ISearchTabComponent) tabComponent;
                mSearchTabComponent.bindWithViewPager(mViewpager);
                mSearchTabComponent.bindRootFragment(instance.getRootFragment());
            }
            // Data is bound after the pager is attached, so the tab component can use the pager
            // when it receives its data.
            tabComponent.bindData(tabComponent.mRocComponent);

            ExposeHelper.exposeComponent(mTabContainer, tabComponent, 0, true);

        }


        return mRoot;
    }

    private void renderSearchBar() {
        // The search bar comes from SearchConfig's UI frame config rather than the page protocol,
        // and it is bound with null data.
        RocUIComponent searchBarComponent = SearchConfig.getInstance().getUIFrameConfig().getSearchBarComponent(instance.getContext());
        View componentView = searchBarComponent.getView();
        searchBarComponent.bindData(null);
        mSearchBarContainer.addView(componentView);
    }


    /**
     * Replaces any earlier sort bar; a null view leaves the current content unchanged.
     */
    public void onRenderSortBar(View sortBarView) {
        if (sortBarView != null && mSortBarContainer != null) {
            mSortBarContainer.removeAllViews();
            mSortBarContainer.addView(sortBarView);
            mSortBarContainer.invalidate();
        }
    }

    /**
     * Replaces any earlier ad in the same way; a null view is ignored.
     */
    public void onRenderAd(View adView) {
        if (adView != null && mAdContainer != null) {
            mAdContainer.removeAllViews();
            mAdContainer.addView(adView);
            mAdContainer.invalidate();
        }
    }


    public SearchAppBarLayout getSearchAppBarLayout() {
        return mSearchAppBarLayout;
    }

    public ISearchTabComponent getSearchTabComponent() {
        return mSearchTabComponent;
    }
}
