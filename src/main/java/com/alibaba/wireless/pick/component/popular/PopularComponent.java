/*
 * Shows popular picks as a horizontally scrolling grid. The layout holds a PickImgRecyclerView.
 * Once a host view exists, initView finds that list and gives it a two-row horizontal
 * GridLayoutManager in which the first item spans both rows. Card data is typed as PickItemPOJO,
 * and COMPONENT_NAME is the scope.
 */
package com.alibaba.wireless.pick.component.popular;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.pick.widget.PickImgRecyclerView;

public class PopularComponent extends PickBaseComponent {

    public static final String COMPONENT_NAME = "pickgoods_popular";
    private GridLayoutManager mLayoutManager;
    private PickImgRecyclerView mImgContainer;

    /**
     * Instantiates a new popular component.
     *
     * @param context the context
     */
    public PopularComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_popular_component;
    }

    @Override
    public Class getTransferClass() {
        return PickItemPOJO.class;
    }

    @Override
    protected void initView() {
        // While mHost is null nothing is set up, so mImgContainer and mLayoutManager stay null.
        if (mHost != null) {
            mImgContainer = (PickImgRecyclerView) mHost.findViewById(R.id.rv_img_container);
            setupRecyclerView(mImgContainer);
        }
    }

    private void setupRecyclerView(RecyclerView imgContainer) {
        // With HORIZONTAL orientation a span count of 2 means two rows, and items fill them column
        // by column.
        mLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Position 0 takes both spans and fills a whole column by itself. Positions 1 and
                // 2 then share the next column, 3 and 4 the one after, and so on.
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
