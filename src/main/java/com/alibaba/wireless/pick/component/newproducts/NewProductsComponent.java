/*
 * Shows the new-products card as a three-column image grid and opens a topic link when a Topic
 * span is clicked. initView runs only when a host view exists; it finds the RecyclerView and
 * installs the grid layout. Span clicks arrive through the event bus on the main thread.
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
import com.alibaba.wireless.pick.widget.SpanClickEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class NewProductsComponent extends PickBaseComponent {

    public static final String COMPONENT_NAME = "pickgoods_new_product";


    private RecyclerView mImgContainer;
    private GridLayoutManager mLayoutManager;

    public NewProductsComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_new_product_component;
    }

    @Override
    public Class getTransferClass() {
        return PickItemPOJO.class;
    }

    @Override
    protected void initView() {
        if (mHost != null) {
            mImgContainer = (RecyclerView) mHost.findViewById(R.id.rv_img_container);
            setupRecyclerView(mImgContainer);
        }
    }

    /**
     * The lookup reads the adapter at layout time, so it follows whatever adapter is attached
     * later. The container is final so the anonymous class can capture it.
     */
    private void setupRecyclerView(final RecyclerView rvContainer) {
        mLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // A lone item spans two of the three columns, so a count of 1 gives width 2. With
                // any other count, or no adapter, each item takes one column, so three items fill
                // one row.
                if (position == 0) {
                    if ( rvContainer.getAdapter() != null ) {
                        int count = rvContainer.getAdapter().getItemCount();
                        if ( count == 1 ) {
                            return 2;
                        }

                    }
                }

                return 1;
            }
        });
        rvContainer.setLayoutManager(mLayoutManager);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSpanClickEvent(SpanClickEvent event) {

        // Only Topic payloads with a non-empty topicUrl navigate; other item data is ignored.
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
