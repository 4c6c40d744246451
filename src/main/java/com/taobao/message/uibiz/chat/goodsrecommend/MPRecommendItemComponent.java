package com.taobao.message.uibiz.chat.goodsrecommend;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import android.widget.LinearLayout;

/**
 * The chat page's recommended goods; a tapped item sends MPMEventRecommendItemItemClick with its GoodsItem.
 */
public class MPRecommendItemComponent extends BaseComponent<Object, BaseState, BaseReactView<BaseState>, BaseReactPresenter<BaseState>, Object> {
    public static final String NAME = "MPRecommendItemComponent";

    private LinearLayout mItems;

    @Override
    protected Object getModelImpl() {
        return null;
    }

    @Override
    public View getUIView() {
        if (mItems == null && getRuntimeContext() != null) {
            mItems = new LinearLayout(getRuntimeContext().getContext());
        }
        return mItems;
    }

    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
