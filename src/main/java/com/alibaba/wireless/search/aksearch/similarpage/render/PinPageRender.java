/*
 * Page renderer that, on top of the inherited list, rebuilds a fold container (a LinearLayout) and
 * a pin container (a FrameLayout) from the page's fold and pin components, and records the summed
 * height of each group. On every data change the base renderer runs first, then the fold views,
 * then the pin views; the height getters return the totals from the latest pass.
 */
package com.alibaba.wireless.search.aksearch.similarpage.render;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.search.aksearch.uikit.PartnerRecyclerView;
import com.alibaba.wireless.search.aksearch.uikit.SearchAppBarLayout;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.util.List;

public class PinPageRender extends PageRenderer {

    private SearchAppBarLayout mSearchAppBarLayout;
    private LinearLayout mFoldContainer;
    private FrameLayout mPinContainer;
    private AlibabaTitleBarView mTitleBar;

    private int mFoldComponentsHeight = 0;
    private int mPinComponentsHeight = 0;

    /**
     * Looks the containers up in mRenderContainer, so it relies on the base constructor having set
     * that up. When the list is a PartnerRecyclerView, it and the app bar are registered as each
     * other's partner, and then snapToPartnerTop is called on the app bar.
     */
    public PinPageRender(LayoutProtocolDO protocol, CTSDKInstance sdkInstance) {
        super(protocol, sdkInstance);

        mSearchAppBarLayout = mRenderContainer.findViewById(R.id.appbar_root);
        mFoldContainer = mRenderContainer.findViewById(R.id.fold_container);
        mPinContainer = mRenderContainer.findViewById(R.id.pin_container);
        mTitleBar = mRenderContainer.findViewById(R.id.title_container);

        mTitleBar.setBarBackgroundImage(R.drawable.ak_similar_title_bg);

        if (mRecyclerView instanceof PartnerRecyclerView) {
            ((PartnerRecyclerView) mRecyclerView).setPartner(mSearchAppBarLayout);
            mSearchAppBarLayout.setPartner(((PartnerRecyclerView) mRecyclerView));
            mSearchAppBarLayout.snapToPartnerTop();
        }
    }

    @Override
    protected int getHostLayoutId() {
        return R.layout.ak_similar_frag_layout;
    }

    @Override
    protected void notifyDataChange(CTPageComponent pageComponent) {
        super.notifyDataChange(pageComponent);

        List<RocUIComponent> foldComponents = pageComponent.getFoldComponents();
        renderFoldViews(foldComponents);

        List<RocUIComponent> pinComponents = pageComponent.getPinComponents();
        renderPinViews(pinComponents);
    }

    //fold容器中渲染组件
    protected void renderFoldViews(List<RocUIComponent> components) {

        // Clearing first makes each call a full rebuild, so repeated data changes never stack
        // duplicate views; the height total restarts at zero for the same reason.
        if (mFoldContainer != null) {
            mFoldContainer.removeAllViews();
        }
        mFoldComponentsHeight = 0;
        for (RocUIComponent component : components) {
            component.setUsing(true);
            View targetView = component.getView();
            // An Android view can have only one parent, so a view still attached to an earlier
            // container is detached before it is added here.
            if (targetView.getParent() != null) {
                ((ViewGroup) targetView.getParent()).removeView(targetView);
            }
            LinearLayout.LayoutParams lp = genLayoutParams(component.getStyle("paddingBottom"));
            if (lp != null) {
                targetView.setLayoutParams(lp);
            }
            mFoldContainer.addView(targetView);
            component.attachComponent(component);
            component.flushView();
            // Adds to a running total for the views of this render.
            mFoldComponentsHeight += component.getHeight();

            ExposeHelper.exposeComponent(mFoldContainer, component, 0, true);
        }
        mFoldContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Returns full-width, wrap-content params whose bottom margin is the value converted by
     * DXScreenTool.getPx with 0 as its last argument. For an empty or "0" value it returns null,
     * so the caller leaves the view's existing params alone.
     */
    protected LinearLayout.LayoutParams genLayoutParams(String height) {
        if (TextUtils.isEmpty(height) || "0".equals(height)) {
            return null;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DXScreenTool.getPx(AppUtil.getApplication(), height, 0);
        return layoutParams;
    }

    //Pin容器中渲染组件
    protected void renderPinViews(List<RocUIComponent> components) {

        // Same rebuild as the fold pass but with no margin step, so pin views keep whatever layout
        // params they already have.
        if (mPinContainer != null) {
            mPinContainer.removeAllViews();
        }
        mPinComponentsHeight = 0;
        for (RocUIComponent component : components) {
            component.setUsing(true);
            View targetView = component.getView();
            if (targetView.getParent() != null) {
                ((ViewGroup) targetView.getParent()).removeView(targetView);
            }
            mPinContainer.addView(targetView);
            component.attachComponent(component);
            component.flushView();
            mPinComponentsHeight += component.getHeight();
            ExposeHelper.exposeComponent(mPinContainer, component, 0, true);
        }
        mPinContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Casts the inherited list; this throws ClassCastException unless the list is a
     * PartnerRecyclerView.
     */
    public PartnerRecyclerView getRecyclerView() {
        return (PartnerRecyclerView)this.mRecyclerView;
    }

    public int getFoldComponentsHeight() {
        return mFoldComponentsHeight;
    }

    public int getPinComponentsHeight() {
        return mPinComponentsHeight;
    }

}
