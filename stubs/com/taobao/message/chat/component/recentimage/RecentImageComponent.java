// Stand-in for the chat component library's recent picture prompt
// (com.taobao.message.chat.component.recentimage.RecentImageComponent): it offers the newest photo
// of the device's album; with no album here it has no view.
package com.taobao.message.chat.component.recentimage;

import android.view.View;

import com.taobao.message.container.common.component.AbsComponent;

public class RecentImageComponent extends AbsComponent<Object> {
    public static final String NAME = "component.message.chat.recentImage";

    @Override
    public String getName() {
        return NAME;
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
