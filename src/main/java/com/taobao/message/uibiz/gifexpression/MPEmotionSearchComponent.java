/*
 * Wires a GIF emotion search screen out of a view, presenter and model, each created on first use
 * and then reused. Asking for the view builds the presenter, and the presenter builds the model,
 * so the first call to any of them creates the chain below it. The chat handle and source type
 * from the constructor go to the presenter, and the source type also goes to the view. Keyword and
 * trending requests are forwarded to the presenter.
 */
package com.taobao.message.uibiz.gifexpression;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.uibiz.gifexpression.model.MPEmotionSearchModel;
import com.taobao.message.uibiz.gifexpression.presenter.MPEmotionSearchPresenter;
import com.taobao.message.uibiz.gifexpression.view.MPEmotionSearchView;

public class MPEmotionSearchComponent extends BaseComponent<Object, MPEmotionSearchState, MPEmotionSearchView, MPEmotionSearchPresenter, MPEmotionSearchModel> implements IMPEmotionSerach {

    public static final String NAME = "MPEmotionSearchComponent";
    public static final String TAG = "MPEmotionSearchComponent";
    private MPEmotionSearchView mpEmotionSearchView;
    private MPEmotionSearchPresenter mpEmotionSearchPresenter;
    private MPEmotionSearchModel mpEmotionSearchModel;

    /**
     * Given only to the presenter.
     */
    private final ChatContract.IChat mIChat;
    private final String mSourceType;

    public MPEmotionSearchComponent(ChatContract.IChat iChat, String sourceType) {
        this.mIChat = iChat;
        this.mSourceType = sourceType;
    }

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);

        // Reads the presenter field directly, so the presenter must already exist once
        // super.componentWillMount returns. It passes along the runtime identifier and the
        // data-source type taken from the runtime params.
        mpEmotionSearchPresenter.setProps(getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(getRuntimeContext().getParam()));
    }

    @Nullable
    @Override
    protected MPEmotionSearchView getViewImpl() {
        if (mpEmotionSearchView == null) {
            mpEmotionSearchView = new MPEmotionSearchView(getPresenterImpl(), mSourceType);
        }
        return mpEmotionSearchView;
    }

    @Nullable
    @Override
    public MPEmotionSearchPresenter getPresenterImpl() {

        if (mpEmotionSearchPresenter == null) {
            mpEmotionSearchPresenter = new MPEmotionSearchPresenter(getModelImpl(), this.mIChat, this.mSourceType);
        }
        return mpEmotionSearchPresenter;
    }

    @Nullable
    @Override
    protected MPEmotionSearchModel getModelImpl() {
        if (mpEmotionSearchModel == null) {
            mpEmotionSearchModel = new MPEmotionSearchModel();
        }
        return mpEmotionSearchModel;
    }


    @Override
    public void requestEmotionWithKeyWords(String keyWords) {
        getPresenterImpl().notifyKeywordsChanged(keyWords);
    }

    @Override
    public void requestTrendingEmotion() {
        getPresenterImpl().requestTrendingGifs();
    }

    @Override
    public void notifyKeywordsChanged(String keywords) {
        getPresenterImpl().notifyKeywordsChanged(keywords);
    }

    public void hide() {
        // Only hides the view and does not cancel any request the presenter has in flight.
        getUIView().setVisibility(View.GONE);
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
