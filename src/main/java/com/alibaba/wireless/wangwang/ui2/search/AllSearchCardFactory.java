/*
 * Maps a search result source to a card, hands it the flag map and builds it with the data, so the
 * caller gets back a filled view.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.view.LayoutInflater;

import com.alibaba.wireless.im.ui.search.IMAllSearchActivity;

import java.util.Map;

/**
 * 全局搜索，卡片工厂类
 */
public class AllSearchCardFactory {
    /**
     * Each of "net", "contact" and "im_conversation" gets its own card, and any other source falls
     * back to a contact card. setParams runs before build because the conversation card reads its
     * flags during build.
     */
    public static IMAllSearchActivity.ISearchCard getCard(String source, Object data, Activity activity, LayoutInflater inflater, String key, Map<String, Boolean> params) {
        IMAllSearchActivity.ISearchCard card = null;
        //此处需提前创建对应的搜索card
        switch (source) {
            case "net":
                card = new NetSearchCard();
                break;
            case "contact":
                card = new ContactSearchCard();
                break;
            case "im_conversation":
                card = new IMConversationSearchCard();
                break;
            default:
                card = new ContactSearchCard();//此处默认返回联系人搜索卡片
                break;
        }
        card.setParams(params);
        card.build(activity, data, inflater, key);
        return card;
    }
}
