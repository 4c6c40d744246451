// Stand-in for the chat component library's goods-by-URL result feature
// (com.taobao.message.chat.component.messageflow.view.extend.goods.OnUrlGoodsResultFeature), a component extension
// that the library's basic card package adds under the name "extension.message.chat.onUrlGoodsResult". The library is not
// here: the feature follows its component and consumes no event.
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.ComponentExtension;

public class OnUrlGoodsResultFeature extends ComponentExtension<AbsComponent> {
    public static final String NAME = "extension.message.chat.onUrlGoodsResult";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
