package com.taobao.message.uibiz.gifexpression.presenter;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.gifexpression.MPEmotionSearchState;
import com.taobao.message.uibiz.gifexpression.model.MPEmotionSearchModel;
import com.taobao.message.uibiz.gifexpression.model.MPGifEmotion;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the panel's searches: the found GIFs become its state, and the chat hears
 * "MPMEventGifExpressionSearchSuccess" (or "...SearchFailed" when nothing is found) from the panel's
 * source type. A newer search replaces one still running.
 */
public class MPEmotionSearchPresenter extends BaseReactPresenter<MPEmotionSearchState> {
    private static final String TAG = "MPEmotionSearchPresenter";

    private final MPEmotionSearchModel mModel;
    private final ChatContract.IChat mIChat;
    private final String mSourceType;
    private final CompositeDisposable mRequests = new CompositeDisposable();

    public MPEmotionSearchPresenter(MPEmotionSearchModel model, ChatContract.IChat iChat, String sourceType) {
        mModel = model;
        mIChat = iChat;
        mSourceType = sourceType;
    }

    public void setProps(String identifier, String dataSourceType) {
        mModel.setIdentifier(identifier);
        mModel.setIdentifierType(dataSourceType);
    }

    @Override
    public void start() {
    }

    public void notifyKeywordsChanged(String keywords) {
        if (keywords == null || keywords.trim().isEmpty()) {
            requestTrendingGifs();
        } else {
            load(mModel.search(keywords.trim()));
        }
    }

    public void requestTrendingGifs() {
        load(mModel.trending());
    }

    private void load(Observable<List<MPGifEmotion>> request) {
        mRequests.clear();
        mRequests.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, throwable -> {
                    MessageLog.e(TAG, throwable.toString());
                    notifyChat("MPMEventGifExpressionSearchFailed");
                }));
    }

    private void show(List<MPGifEmotion> emotions) {
        setState(new MPEmotionSearchState(emotions));
        notifyChat(emotions.isEmpty() ? "MPMEventGifExpressionSearchFailed" : "MPMEventGifExpressionSearchSuccess");
    }

    private void notifyChat(String name) {
        BubbleEvent<Object> event = new BubbleEvent<>(name);
        event.source = mSourceType;
        dispatch(event);
    }

    @Override
    public void end() {
        super.end();
        mRequests.dispose();
    }
}
