package com.taobao.message.uibiz.chat.goodsrecommend.model;

/** A recommended goods item: its title, picture and the page it opens. */
public class GoodsItem {
    private String goodsItemTitle;
    private String goodsItemPic;
    private String goodsItemUrl;

    public String getGoodsItemUrl() {
        return goodsItemUrl;
    }

    public void setGoodsItemUrl(String goodsItemUrl) {
        this.goodsItemUrl = goodsItemUrl;
    }
}
