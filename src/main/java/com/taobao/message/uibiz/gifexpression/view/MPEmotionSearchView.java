package com.taobao.message.uibiz.gifexpression.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.uibiz.gifexpression.MPEmotionSearchState;
import com.taobao.message.uibiz.gifexpression.model.MPGifEmotion;
import com.taobao.message.uibiz.gifexpression.presenter.MPEmotionSearchPresenter;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;

/**
 * The GIF search panel: a row of the found GIFs above the input bar. A tap bubbles
 * "MPMEventGifExpressionItemClick" with the GIF under "MPMParamGifExpressionItemVO", from the
 * panel's source type.
 */
public class MPEmotionSearchView extends BaseReactView<MPEmotionSearchState> {
    private final MPEmotionSearchPresenter mPresenter;
    private final String mSourceType;
    private LinearLayout mRow;

    public MPEmotionSearchView(MPEmotionSearchPresenter presenter, String sourceType) {
        mPresenter = presenter;
        mSourceType = sourceType;
    }

    @Override
    protected View createView(RuntimeContext context, ViewGroup container) {
        HorizontalScrollView scroll = new HorizontalScrollView(context.getContext());
        mRow = new LinearLayout(context.getContext());
        scroll.addView(mRow);
        return scroll;
    }

    @Override
    protected void render(View view, MPEmotionSearchState state) {
        mRow.removeAllViews();
        int size = DisplayUtil.dip2px(72f);
        for (MPGifEmotion emotion : state.emotions) {
            TUrlImageView image = new TUrlImageView(mRow.getContext());
            image.setImageUrl(emotion.getGifUrl());
            image.setOnClickListener(v -> {
                BubbleEvent<Object> event = new BubbleEvent<>("MPMEventGifExpressionItemClick");
                event.source = mSourceType;
                event.data = new HashMap<>();
                event.data.put("MPMParamGifExpressionItemVO", emotion);
                event.data.put("MPMParamGifExpressionItemView", v);
                dispatch(event);
            });
            mRow.addView(image, new LinearLayout.LayoutParams(size, size));
        }
    }
}
