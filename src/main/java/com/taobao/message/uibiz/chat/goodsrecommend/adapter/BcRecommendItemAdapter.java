package com.taobao.message.uibiz.chat.goodsrecommend.adapter;

import com.taobao.message.uibiz.chat.MPRecommendItemService;

/** The BC recommended goods service of an account. */
public class BcRecommendItemAdapter implements MPRecommendItemService {
    private final String identifier;

    public BcRecommendItemAdapter(String identifier) {
        this.identifier = identifier;
    }
}
