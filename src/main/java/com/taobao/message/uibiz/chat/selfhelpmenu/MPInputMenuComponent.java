package com.taobao.message.uibiz.chat.selfhelpmenu;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import android.widget.LinearLayout;

/**
 * The chat input's self-help menu bar; its model holds the account, data source and query key its menu is kept under.
 */
public class MPInputMenuComponent extends BaseComponent<Object, BaseState, BaseReactView<BaseState>, BaseReactPresenter<BaseState>, MPInputMenuModel> {
    public static final String NAME = "MPInputMenuComponent";

    private final MPInputMenuModel mModel = new MPInputMenuModel();
    private LinearLayout mMenuBar;

    @Override
    public MPInputMenuModel getModelImpl() {
        return mModel;
    }

    @Override
    public View getUIView() {
        if (mMenuBar == null && getRuntimeContext() != null) {
            mMenuBar = new LinearLayout(getRuntimeContext().getContext());
        }
        return mMenuBar;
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
