// Stand-in for the chat component library's shop-pick result feature
// (com.taobao.message.chat.component.messageflow.view.extend.shop.OnShopResultFeature), a component extension
// that the library's basic card package adds under the name "extension.message.chat.onShopResult". The library is not
// here: the feature follows its component and consumes no event.
package com.taobao.message.chat.component.messageflow.view.extend.shop;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.ComponentExtension;

public class OnShopResultFeature extends ComponentExtension<AbsComponent> {
    public static final String NAME = "extension.message.chat.onShopResult";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
