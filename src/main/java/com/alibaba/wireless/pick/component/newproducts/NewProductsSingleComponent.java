/*
 * Shows the single new-product card as a horizontally scrolling grid two rows tall, with the first
 * image enlarged. It opens a topic link when a Topic span is clicked. The container is looked up
 * as a PickImgRecyclerView in initView, only when a host view exists.
 */
package com.alibaba.wireless.pick.component.newproducts;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.pick.widget.PickImgRecyclerView;
import com.alibaba.wireless.pick.widget.SpanClickEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class NewProductsSingleComponent extends PickBaseComponent {

    public static final String COMPONENT_NAME = "pickgoods_new_product_single";


    private PickImgRecyclerView mImgContainer;
    private GridLayoutManager mLayoutManager;

    public NewProductsSingleComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_new_product_single_component;
    }

    @Override
    public Class getTransferClass() {
        return PickItemPOJO.class;
    }

    @Override
    protected void initView() {
        if (mHost != null) {
            mImgContainer = (PickImgRecyclerView) mHost.findViewById(R.id.rv_img_container);
            setupRecyclerView(mImgContainer);
        }
    }

    private void setupRecyclerView(RecyclerView rvContainer) {
        // With HORIZONTAL orientation the span count of 2 is the number of rows, so span sizes set
        // item height rather than width.
        mLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // The first item fills both rows whatever the item count, and later items pair up
                // per column. So five items form three columns: item 0, then 1 and 2, then 3 and
                // 4.
                if (position == 0) {
                    return 2;
                }

                return 1;
            }
        });
        rvContainer.setLayoutManager(mLayoutManager);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSpanClickEvent(SpanClickEvent event) {

        // Same rule as the multi-image card: only a Topic with a non-empty topicUrl navigates.
        if ( event.getItemData() instanceof PickItemPOJO.Topic ) {

            PickItemPOJO.Topic topic = (PickItemPOJO.Topic) event.getItemData();

            if ( !TextUtils.isEmpty(topic.topicUrl) ) {
                Nav.from(mContext).to(Uri.parse(topic.topicUrl));
            }
        }
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
