// Stand-in for the chat component library's specification A2 card view (com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationA2MessageView),
// a card view that the library's basic card package registers under "component.message.flowItem.sepA2". The library and its
// card renderer are not here: this is a plain component with no view of its own.
package com.taobao.message.chat.component.messageflow.view.extend.specification;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;

public class SepcificationA2MessageView extends AbsComponent<Object> {
    @NonNull
    @Override
    public String getName() {
        return "component.message.flowItem.sepA2";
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
