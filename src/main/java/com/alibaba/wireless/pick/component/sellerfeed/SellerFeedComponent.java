/*
 * Shows seller feed picks in a horizontally scrolling grid. initView looks up the layout's
 * PickImgRecyclerView once a host view exists and installs a two-row horizontal GridLayoutManager
 * on it. In that manager the first item spans both rows and each later item takes one. Data is
 * typed as PickItemPOJO under the COMPONENT_NAME scope.
 */
package com.alibaba.wireless.pick.component.sellerfeed;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.pick.widget.PickImgRecyclerView;

public class SellerFeedComponent extends PickBaseComponent {

    public static final String COMPONENT_NAME = "pickgoods_seller_feeds";
    private GridLayoutManager mLayoutManager;
    private PickImgRecyclerView mImgContainer;

    /**
     * Instantiates a new seller feed component.
     *
     * @param context the context
     */
    public SellerFeedComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_seller_feed_component;
    }

    @Override
    public Class getTransferClass() {
        return PickItemPOJO.class;
    }


    @Override
    protected void initView() {
        // Setup is skipped entirely when there is no host view yet, leaving both fields null.
        if (mHost != null) {
            mImgContainer = (PickImgRecyclerView) mHost.findViewById(R.id.rv_img_container);
            setupRecyclerView(mImgContainer);
        }
    }

    private void setupRecyclerView(RecyclerView imgContainer) {
        // In a horizontal grid the span count counts rows, so two items stack per column.
        mLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The lead item at position 0 fills both rows of the first column. For example,
                // items 1 and 2 form the second column and items 3 and 4 the third.
                if (i == 0) {
                    return 2;
                }
                return 1;
            }
        });
        imgContainer.setLayoutManager(mLayoutManager);
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
