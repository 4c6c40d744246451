// Stand-in for the chat component library's "last viewed" hint message view (com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint.LastViewHintMessageView),
// a card view that the library's basic card package registers under "component.message.flowItem.lastviewhint". The library and its
// card renderer are not here: this is a plain component with no view of its own.
package com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;

public class LastViewHintMessageView extends AbsComponent<Object> {
    @NonNull
    @Override
    public String getName() {
        return "component.message.flowItem.lastviewhint";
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
