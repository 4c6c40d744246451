package com.taobao.message.uibiz.chat.chatbg;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import android.widget.ImageView;
import android.view.ViewGroup;

/**
 * The chat page's background, laid between the message list header and the input bar.
 */
public class MPChatBackgroundComponent extends BaseComponent<Object, BaseState, BaseReactView<BaseState>, BaseReactPresenter<BaseState>, Object> {
    public static final String NAME = "MPChatBackgroundComponent";

    private ImageView mBackground;

    @Override
    protected Object getModelImpl() {
        return null;
    }

    @Override
    public View getUIView() {
        if (mBackground == null && getRuntimeContext() != null) {
            mBackground = new ImageView(getRuntimeContext().getContext());
            mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return mBackground;
    }

    /** Sizes the background to the chat area (px). */
    public void setChatSize(int width, int height) {
        View view = getUIView();
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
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
