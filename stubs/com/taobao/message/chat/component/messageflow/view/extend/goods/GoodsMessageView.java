// Stand-in for the chat component library's goods card message view (com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsMessageView),
// a card view that the library's basic card package registers under "component.message.flowItem.goods". The library and its
// card renderer are not here: this is a plain component with no view of its own.
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;

public class GoodsMessageView extends AbsComponent<Object> {
    @NonNull
    @Override
    public String getName() {
        return "component.message.flowItem.goods";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public View getUIView() {
        return null;
    }
}
