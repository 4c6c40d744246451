package com.taobao.message.uibiz.chat.drawermenu;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import android.widget.LinearLayout;

/**
 * The chat page's drawer menu above the input bar; dismissed once its action is sent.
 */
public class MPDrawerMenuComponent extends BaseComponent<Object, BaseState, BaseReactView<BaseState>, BaseReactPresenter<BaseState>, Object> {
    public static final String NAME = "MPDrawerMenuComponent";

    private LinearLayout mDrawer;

    @Override
    protected Object getModelImpl() {
        return null;
    }

    @Override
    public View getUIView() {
        if (mDrawer == null && getRuntimeContext() != null) {
            mDrawer = new LinearLayout(getRuntimeContext().getContext());
            mDrawer.setOrientation(LinearLayout.VERTICAL);
        }
        return mDrawer;
    }

    /** Hides the drawer. */
    public void dismiss() {
        if (mDrawer != null) {
            mDrawer.setVisibility(View.GONE);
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
