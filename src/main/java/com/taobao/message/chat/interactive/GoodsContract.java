package com.taobao.message.chat.interactive;

/** The goods card of the interactive viewer: the event its tap bubbles. */
public class GoodsContract {

    public interface Event {
        String EVENT_GOODS_SINGLE_TOUCH = "event.message.interactive.goods.singletouch";
    }
}
