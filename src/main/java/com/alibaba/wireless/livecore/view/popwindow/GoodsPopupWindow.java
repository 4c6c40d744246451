/*
 * Bottom popup listing live-room goods in a vertical list with a "no more" footer and a count
 * header. The constructor uses the goods_pop style with bottom placement. Building the content
 * sizes the list to the screen area left below the half-height video. The caller supplies the
 * adapter through setAdapter after construction; the count and order label are updated through
 * their own methods.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.adapter.AGoodsAdapter;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

public class GoodsPopupWindow extends BasePopupWindow {

    private TRecyclerView mListView;
    private AGoodsAdapter mGoodsAdapter;
    private ImageView orderLabel;
    private TextView count;

    private boolean isReplay = false;


    public GoodsPopupWindow(Context context) {
        // Passes false, so mbPopFromRight is false and setListHeight always takes the
        // height-calculation branch.
        super(context, R.style.goods_pop, false);
    }

    /**
     * mListView already exists here because the super constructor ran onCreateContentView.
     */
    public void setAdapter(AGoodsAdapter adapter) {
        mGoodsAdapter = adapter;
        mListView.setAdapter(mGoodsAdapter);
    }

    public AGoodsAdapter getAdapter() {
        return mGoodsAdapter;
    }

    @Override
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.live_pop_list, null);
        View close = contentView.findViewById(R.id.live_goods_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        count = contentView.findViewById(R.id.live_goods_count);

        mListView = contentView.findViewById(R.id.live_goods_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(linearLayoutManager);
        setListHeight();

        // The footer is added when the content is built, before any adapter is set.
        mListView.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.goods_footer_nomore, null));

        orderLabel = (ImageView) contentView.findViewById(R.id.live_goods_order_label);
        orderLabel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a fixed cart page through Nav with no source context.
                        Nav.from(null).to(Uri.parse("http://cart.example/page/popCart.html"));
                    }
                });

        return contentView;
    }

    private void setListHeight() {
        // The right-side branch fills the parent; otherwise the list height is computed from the
        // screen.
        if (mbPopFromRight) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mListView.setLayoutParams(params);
        } else {

            // Casts mContext to Activity, so this dialog must be built with an Activity context.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int videoHeight = AndroidUtils.getVideoHalfHeight();

            int headerHeight = DisplayUtil.dipToPixel(42f);
            // List height is the screen height minus the video half height and a 42dp header. For
            // example, 2340 - 1000 - 126 (42dp at density 3) = 1214px.
            int topHeight = dm.heightPixels - videoHeight - headerHeight;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    topHeight);
            mListView.setLayoutParams(params);
        }
    }

    public void showOrderLabel() {
        orderLabel.setVisibility(View.VISIBLE);
    }

    public void updateOfferCountUI(int offerCount) {
        // For example, 12 gives "共12款直播商品".
        String countStr = String.format("共%d款直播商品", offerCount);
        count.setText(countStr);
    }

    /**
     * 显示商品背包
     */
    public void showPackage() {
        show();
    }

    @Override
    public void show() {
        // Any exception from the base show, including the finishing-Activity check, is discarded,
        // and the dialog stays hidden.
        try {
            super.show();
        } catch (Exception e) {
        }
    }
}
