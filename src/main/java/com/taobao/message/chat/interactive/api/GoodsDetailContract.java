package com.taobao.message.chat.interactive.api;

/** The goods card's data: its picture, price and text. */
public class GoodsDetailContract {

    public static class Props {
        public String goodsImage;
        public String goodsPrice;
        public String goodsContent;
    }
}
