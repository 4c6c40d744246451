// Stand-in for the chat component library's chat-page tracking feature
// (com.taobao.message.chat.component.messageflow.view.extend.compat.ChatUTFeature), a component extension
// that the library's basic card package adds under the name "extension.message.chat.chatUT". The library is not
// here: the feature follows its component and consumes no event.
package com.taobao.message.chat.component.messageflow.view.extend.compat;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.ComponentExtension;

public class ChatUTFeature extends ComponentExtension<AbsComponent> {
    public static final String NAME = "extension.message.chat.chatUT";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
