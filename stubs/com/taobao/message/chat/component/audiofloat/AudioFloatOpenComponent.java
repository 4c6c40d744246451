// Stand-in for the chat component library's voice recording float
// (com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent): with no microphone here
// nothing is recorded, so it has no view.
package com.taobao.message.chat.component.audiofloat;

import android.view.View;

import com.taobao.message.container.common.component.AbsComponent;

public class AudioFloatOpenComponent extends AbsComponent<Object> {
    public static final String NAME = "component.message.chat.audioFloat";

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
