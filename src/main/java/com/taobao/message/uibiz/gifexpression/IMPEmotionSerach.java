package com.taobao.message.uibiz.gifexpression;

/**
 * What the GIF search panel offers the chat features: a search by keywords, the trending GIFs, and
 * a new search as the input text changes.
 */
public interface IMPEmotionSerach {

    void requestEmotionWithKeyWords(String keyWords);

    void requestTrendingEmotion();

    void notifyKeywordsChanged(String keywords);
}
