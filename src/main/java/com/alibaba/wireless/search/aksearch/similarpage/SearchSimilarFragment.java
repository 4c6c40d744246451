/*
 * Shows the similar-items list inside a SearchSimilarCTInstance. Once the instance reports its
 * view, the fragment finds the SearchListComponent and the renderer's recycler view. It then
 * inserts a blank header tall enough to cover the fold and pinned components. Tab changes arrive
 * as SimilarChangeTabEvent and reload the list with a new request type. A force-refresh
 * ResultListEvent redraws the existing rows. The fragment is registered on the default EventBus
 * between onCreate and onDestroy.
 */
package com.alibaba.wireless.search.aksearch.similarpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.list.SearchListComponent;
import com.alibaba.wireless.search.aksearch.resultpage.event.ResultListEvent;
import com.alibaba.wireless.search.aksearch.similarpage.event.SimilarChangeTabEvent;
import com.alibaba.wireless.search.aksearch.similarpage.render.PinPageRender;
import com.alibaba.wireless.search.aksearch.similarpage.repertory.SearchSimilarLayoutProtocolRepertory;
import com.alibaba.wireless.search.aksearch.uikit.PartnerRecyclerView;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SearchSimilarFragment extends CyberDataTrackFragment {

    /**
     * Set in onViewCreated; stays null until then, which the ResultListEvent handler checks.
     */
    private PartnerRecyclerView mPartnerRecyclerView;
    /**
     * Found by scanning the renderer's components; remains null if no SearchListComponent exists,
     * and tab events are then ignored.
     */
    private CTPagingListComponent listComponent;
    /**
     * Kept so a later bind can remove the previous header before adding a new one.
     */
    private ViewGroup mBlankHeaderView;

    @Override
    protected void createCtInstance() {
        mInstance = new SearchSimilarCTInstance(mPageContext, new SearchSimilarLayoutProtocolRepertory());
        mInstance.setRootFragment(this);
        // Registering this fragment as render listener is what leads to the onViewCreated callback
        // below.
        mInstance.registerRenderListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View contentView) {
        super.onViewCreated(instance, contentView);
        if (mInstance.getRenderer() instanceof PageRenderer) {
            PinPageRender renderer = (PinPageRender) mInstance.getRenderer();
            for (RocUIComponent component : renderer.getAllComponents()) {
                if (component instanceof SearchListComponent) {
                    listComponent = (CTPagingListComponent) component;

                    // Only the first matching list component is used.
                    break;
                }
            }
            //计算折叠与吸顶组件占用的高度
            int height = renderer.getFoldComponentsHeight() + renderer.getPinComponentsHeight() +
                    ScreenTool.getPx(getContext(), 60, 48);

            // The header is attached to the renderer's own recycler view, which is also the one
            // refreshed on force-refresh events.
            mPartnerRecyclerView = renderer.getRecyclerView();
            bindRecyclerView(mPartnerRecyclerView, height);

        }
    }

    private void bindRecyclerView(TRecyclerView partnerRecyclerView, int height) {
        // Removing the previous header first keeps repeated calls from stacking several headers.
        partnerRecyclerView.removeHeaderView(mBlankHeaderView);
        mBlankHeaderView = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        // The image and its frame get the same height, so the drawable fills the whole space with
        // FIT_XY and the first list items start below it.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        mBlankHeaderView.addView(imageView, layoutParams1);

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(R.drawable.ak_similar_title_offer_bg);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        mBlankHeaderView.setLayoutParams(layoutParams);
        partnerRecyclerView.addHeaderView(mBlankHeaderView);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SimilarChangeTabEvent event) {
        // Only the event's type is used, as the reqType option; the url just has to be non-empty.
        if (listComponent != null && !TextUtils.isEmpty(event.url)) {
            mPageContext.getOption().put("reqType", event.type);
            //清空加载数据缓存
            listComponent.mRocComponent.getComponentDO().setComponentData("");
            // Reloads with the updated page options, so the new reqType takes effect on this
            // request.
            listComponent.loadListData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ResultListEvent event) {
        if (event.isForceRefresh()) {
            if (mPartnerRecyclerView != null && mPartnerRecyclerView.getAdapter() != null) {
                mPartnerRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public String getPageName() {
        return "Similar";
    }

}
