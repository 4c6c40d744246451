// Stand-in for the chat component library's common chat feature set ("extension.message.chat.CommonSet"),
// which the BC and group chat sets (BCFeatureSet, GroupChatFeatureSet) put first: the chat features every
// chat page has, i.e. the exported chat features that no other set or page config names: the input bar's
// items (dynamicInput, which the app's ChatInputFeature takes over), its expression panel, the app's
// input and message event handler, the header's event handler and the title area.
package com.taobao.message.chat.component.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class CommonFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {
    public static final String NAME = "extension.message.chat.CommonSet";

    @Override
    public Set<String> registerExtensions() {
        return new LinkedHashSet<>(Arrays.asList("extension.message.chat.dynamicInput", "feature.message.chat.expression",
                "extension.message.chat.eventHandler", TitleEventHandlerFeature.NAME, "extension.message.chat.flowArea"));
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
