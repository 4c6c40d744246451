/*
 * Renders the search list page and lays out two extra vertical strips, a fold container and a pin
 * container, that hold components the list does not show. getLayoutType picks list or staggered
 * from the SearchList component and records the choice on the protocol object and in
 * LayoutStatusManager. render builds the base page first, then refills both strips from the
 * SearchPageComponent. Callers reach the strips and the recycler view through the getters and
 * attach them where they are needed.
 */
package com.alibaba.wireless.search.aksearch.resultpage.render;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.LayoutStatusManager;
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchPageComponent;
import com.alibaba.wireless.search.aksearch.uikit.PartnerRecyclerView;

import java.util.List;

public class ListPageRender extends PageRenderer {
    private LinearLayout mPinContainer;

    private LinearLayout mFoldContainer;


    public ListPageRender(LayoutProtocolDO lpdo, CTSDKInstance instance) {
        super(lpdo, instance);
    }

    /**
     * The result starts as the parent's layout type and is only overridden when a SearchList
     * component has showStyleType "1" (list) or "2" (staggered); any other value keeps the
     * parent's choice.
     */
    protected String getLayoutType(LayoutProtocolDO lpdo) {
        // The current tab code is read so the layout status can be stored under that tab.
        String pageLayoutType = FilterManager.getInstance().getTabCode();

        String layoutType = super.getLayoutType(lpdo);

        List<CTComponentDO> components = lpdo.getComponents();
        if (components != null) {
            // Every component is checked, so if several SearchList components exist, the last one
            // with a known style wins.
            for (CTComponentDO component : components) {
                String componentType = component.getComponentType();
                if (TextUtils.equals("SearchList", componentType)) {
                    String showStyleType = component.getShowStyleType();
                    if (TextUtils.equals("1", showStyleType)) {
                        layoutType = "list";
                    } else if (TextUtils.equals("2", showStyleType)) {//staggered
                        layoutType = "staggered";
                    }
                }
            }
        }


        // Writes the chosen type back onto the protocol object before returning it, so later
        // readers of lpdo see the same value.
        lpdo.setPageLayoutType(layoutType);
        LayoutStatusManager.getInstance().updateLayoutStatus(pageLayoutType, layoutType);

        return layoutType;
    }


    @Override
    protected View render(NativePageComponent pageComponent) {
        View view = super.render(pageComponent);

        // The page component must be a SearchPageComponent; any other type makes this cast throw.
        SearchPageComponent pageComponentDecorator = (SearchPageComponent) pageComponent;

        List<RocUIComponent> foldComps = pageComponentDecorator.getFoldComponents();
        renderFoldViews(foldComps);

        List<RocUIComponent> pinComps = pageComponentDecorator.getPinComponents();
        renderPinViews(pinComps);

        return view;
    }

    @Override
    protected int getHostLayoutId() {
        return R.layout.ak_search_list_layout;
    }


    /**
     * Reuses the fold container across renders by clearing it, or creates it on the first call
     * with full width, wrapped height and a white background.
     */
    protected void renderFoldViews(List<RocUIComponent> components) {
        if (mFoldContainer != null) {
            mFoldContainer.removeAllViews();
        } else {
            mFoldContainer = new LinearLayout(instance.getContext());
            mFoldContainer.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mFoldContainer.setLayoutParams(layoutParams);
            mFoldContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // A view can have only one parent, so each component view is detached from wherever it sat
        // before being added here.
        for (RocUIComponent component : components) {
            component.setUsing(true);
            View componentView = component.getView();
            ViewParent viewParent = componentView.getParent();
            if (viewParent != null) {
                ((ViewGroup)viewParent).removeView(componentView);
            }
            mFoldContainer .addView(componentView);
            component.attachComponent(component);
            component.flushView();
            // Each component is reported for exposure with index 0 once it is in the container.
            ExposeHelper.exposeComponent(componentView, component, 0, true);
        }
        mFoldContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Same flow as renderFoldViews, but the container gets no background color and each child's
     * layout params are reset to full width and wrapped height.
     */
    protected void renderPinViews(List<RocUIComponent> components) {
        if (mPinContainer != null) {
            mPinContainer.removeAllViews();
        } else {
            mPinContainer = new LinearLayout(instance.getContext());
            mPinContainer.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPinContainer.setLayoutParams(layoutParams);
        }
        for (RocUIComponent component : components) {
            component.setUsing(true);
            View componentView = component.getView();
            ViewParent viewParent = componentView.getParent();
            if (viewParent != null) {
                ((ViewGroup)viewParent).removeView(componentView);
            }
            componentView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mPinContainer .addView(componentView);
            component.attachComponent(component);
            component.flushView();
            ExposeHelper.exposeComponent(componentView, component, 0, true);
        }
        mPinContainer.setVisibility(View.VISIBLE);
    }

    public void refreshComponents() {
        super.refreshComponents();
    }

    public LinearLayout getFoldContainer() {
        return mFoldContainer;
    }

    public LinearLayout getPinContainer() {
        return mPinContainer;
    }


    /**
     * Casts the recycler view created by the parent renderer; the host layout must supply a
     * PartnerRecyclerView.
     */
    public PartnerRecyclerView getRecyclerView() {
        return (PartnerRecyclerView) mRecyclerView;
    }
}
