// Stand-in for the chat component library's action-link click feature
// (com.taobao.message.chat.component.messageflow.view.extend.wxaction.WxActionSpanClickFeature), a component extension
// that the library's basic card package adds under the name "extension.message.chat.wxActionSpanClick". The library is not
// here: the feature follows its component and consumes no event.
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.ComponentExtension;

public class WxActionSpanClickFeature extends ComponentExtension<AbsComponent> {
    public static final String NAME = "extension.message.chat.wxActionSpanClick";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
