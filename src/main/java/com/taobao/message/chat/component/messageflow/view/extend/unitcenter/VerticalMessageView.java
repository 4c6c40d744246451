package com.taobao.message.chat.component.messageflow.view.extend.unitcenter;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportComponent;

/**
 * The unit-center card under the key that page configs of vertical (industry) chats name: it shows
 * the same card data the same way.
 */
@ExportComponent(name = VerticalMessageView.NAME, preload = true, register = true)
public class VerticalMessageView extends UnitCenterMessageView {
    public static final String NAME = "component.message.flowItem.vertical";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
