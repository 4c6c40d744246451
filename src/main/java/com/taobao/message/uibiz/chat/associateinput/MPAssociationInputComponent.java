package com.taobao.message.uibiz.chat.associateinput;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import android.widget.LinearLayout;

/**
 * Questions suggested above the input bar for what is typed; it keeps the current keyword.
 */
public class MPAssociationInputComponent extends BaseComponent<Object, BaseState, BaseReactView<BaseState>, BaseReactPresenter<BaseState>, Object> {
    public static final String NAME = "MPAssociationInputComponent";

    private LinearLayout mList;
    private String mKeywords;

    @Override
    protected Object getModelImpl() {
        return null;
    }

    @Override
    public View getUIView() {
        if (mList == null && getRuntimeContext() != null) {
            mList = new LinearLayout(getRuntimeContext().getContext());
            mList.setOrientation(LinearLayout.VERTICAL);
        }
        return mList;
    }

    /** The input text changed: the questions shown are for the new keywords; none when empty. */
    public void notifyKeywordsChanged(String keywords) {
        mKeywords = keywords;
        if (mList != null && (keywords == null || keywords.isEmpty())) {
            mList.removeAllViews();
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
