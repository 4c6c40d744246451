// Stand-in for the chat component library's official-account text-function card view (com.taobao.message.chat.component.messageflow.view.extend.official.textfunccard.OfficialTextFuncCardMessageView),
// a card view that the library's basic card package registers under "component.message.official.text.func.card". The library and its
// card renderer are not here: this is a plain component with no view of its own.
package com.taobao.message.chat.component.messageflow.view.extend.official.textfunccard;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;

public class OfficialTextFuncCardMessageView extends AbsComponent<Object> {
    @NonNull
    @Override
    public String getName() {
        return "component.message.official.text.func.card";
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
