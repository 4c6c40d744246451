// Stand-in for the chat component library's goods-text view handler feature
// (com.taobao.message.chat.component.messageflow.view.extend.goods.TextViewHandlerFeature), a component extension
// that the library's basic card package adds under the name "extension.message.chat.textViewHandler". The library is not
// here: the feature follows its component and consumes no event.
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.ComponentExtension;

public class TextViewHandlerFeature extends ComponentExtension<AbsComponent> {
    public static final String NAME = "extension.message.chat.textViewHandler";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
