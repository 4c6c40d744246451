/*
 * Shows one goods card with an image, a price and a description inside a component container.
 * componentWillMount stores the runtime context and the three values from the props. getUIView
 * depends on those values: it inflates the card layout and fills each view only when its value is
 * non-empty. Tapping the card dispatches a goods single-touch bubble event to the parent.
 */
package com.taobao.message.chat.interactive.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.taobao.message.chat.interactive.GoodsContract;
import com.taobao.message.chat.interactive.api.GoodsDetailContract;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class GoodsDetailComponent extends AbsComponent<GoodsDetailContract.Props> {
    public static final String NAME = "component.goods";
    private LinearLayout mView;
    private TUrlImageView mGoodsImage;
    private TextView mGoodsPrice;
    private TextView mGoodsContent;
    private String image;
    private String price;
    private String content;
    private Context mContext;

    public GoodsDetailComponent() {
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Nullable
    @Override
    public View getUIView() {
        // A new layout is inflated on every call and replaces the cached view fields, so two calls
        // give two separate cards. The inflater uses mContext, which is set only in
        // componentWillMount.
        mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.goods_detail_layout, null);
        mGoodsImage = (TUrlImageView) mView.findViewById(R.id.iv_goods_image);
        mGoodsPrice = (TextView) mView.findViewById(R.id.tv_goods_price);
        mGoodsContent = (TextView) mView.findViewById(R.id.tv_goods_content);
        // An empty value leaves the layout's default image or text in place instead of clearing
        // it.
        if(!StringUtils.isEmpty(image)) {
            mGoodsImage.setImageUrl(image);
        }
        if(!StringUtils.isEmpty(price)) {
            mGoodsPrice.setText(price);
        }
        if(!StringUtils.isEmpty(content)) {
            mGoodsContent.setText(content);
        }

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BubbleEvent event = new BubbleEvent(GoodsContract.Event.EVENT_GOODS_SINGLE_TOUCH);
                // The event bubbles up through dispatch, and the component does nothing else on a
                // tap.
                dispatch(event);
            }
        });
        return mView;
    }

    @Override
    public void componentWillMount(GoodsDetailContract.Props props) {
        super.componentWillMount(props);
        // The values are copied from the props only here, so getUIView shows whatever the last
        // mount provided.
        mContext = getRuntimeContext().getContext();
        image = props.goodsImage;
        price = props.goodsPrice;
        content = props.goodsContent;
    }

}
