// Stand-in for the chat component library's goods card content
// (com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsWithBtn): an offer with the
// buttons shown under it, each a text and the action a tap runs.
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import com.taobao.message.datasdk.ext.model.Goods;

import java.util.List;

public class GoodsWithBtn {

    public static class ButtonInfo {
        public String text;
        public String actionUrl;
    }

    public Goods goods;
    public List<ButtonInfo> actions;

    public GoodsWithBtn(Goods goods, List<ButtonInfo> actions) {
        this.goods = goods;
        this.actions = actions;
    }
}
