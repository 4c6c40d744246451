package com.taobao.message.uibiz.gifexpression;

import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.gifexpression.model.MPGifEmotion;

import java.util.List;

/**
 * The GIFs the panel shows, found for its last search.
 */
public class MPEmotionSearchState extends BaseState {
    public final List<MPGifEmotion> emotions;

    public MPEmotionSearchState(List<MPGifEmotion> emotions) {
        this.emotions = emotions;
        this.state = emotions.isEmpty() ? "empty" : "loaded";
    }
}
