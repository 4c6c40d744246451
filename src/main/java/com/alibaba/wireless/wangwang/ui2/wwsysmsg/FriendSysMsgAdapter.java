/*
 * Recycler adapter whose rows are the new-friend list item layout, each wrapped in a
 * StrangerStyleHolder. Binding does nothing, so rows show the layout as inflated. The ImageService
 * is looked up from ServiceManager once, at construction.
 */
package com.alibaba.wireless.wangwang.ui2.wwsysmsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.ui2.stranger.ItemClickAdapter;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

public class FriendSysMsgAdapter extends ItemClickAdapter {
    private ImageService mImageService;


    public FriendSysMsgAdapter(Context context) {
        super(context);
        mImageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root element's layout_* attributes are not applied to the
        // inflated view.
        View view = View.inflate(mContext, R.layout.wave_newfriend_list_item, null);
        // The tag must be set before the holder is built, because the holder's constructor throws
        // unless the tag equals this layout id.
        view.setTag(R.layout.wave_newfriend_list_item);
        StrangerStyleHolder holder = new StrangerStyleHolder(view, R.layout.wave_newfriend_list_item);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder holder, int position) {

    }

    private static class StrangerStyleHolder extends AliRecyclerAdapter.AliViewHolder {
        public ConverterImageView mLogo;
        public TextView mMiddleText;
        public TextView mMiddleSummery;
        public ImageView mRedPoint;
        public Button mStatusBtn;
        public View mItemView;
        public View mLine;

        public StrangerStyleHolder(View itemView, int tagLayoutId) {
            super(itemView);
            // Rejects any view not tagged with the expected layout id as an Integer, so the holder
            // only ever wraps the new-friend item layout.
            if (itemView.getTag() == null || (Integer) itemView.getTag() != tagLayoutId) {
                throw new RuntimeException("view is not the id view");
            }
        }

        @Override
        public void initViews(View itemView) {
            // Only the root view is kept; the other view fields stay null.
            mItemView = itemView;
        }
    }
}
