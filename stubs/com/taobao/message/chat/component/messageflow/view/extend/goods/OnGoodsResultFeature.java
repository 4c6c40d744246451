// Stand-in for the chat component library's goods-pick result feature
// (com.taobao.message.chat.component.messageflow.view.extend.goods.OnGoodsResultFeature), a component extension
// that the library's basic card package adds under the name "extension.message.chat.onGoodsResult". The library is not
// here: the feature follows its component and consumes no event.
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.ComponentExtension;

public class OnGoodsResultFeature extends ComponentExtension<AbsComponent> {
    public static final String NAME = "extension.message.chat.onGoodsResult";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
