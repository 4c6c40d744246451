/*
 * Registers an extension set under the name that GroupChatFeatureSet lists among its members. It
 * takes the extension names from GlobalCustomFacade each time registerExtensions runs, rather than
 * from a fixed list.
 */
package com.taobao.message.groupchat.facade;

import androidx.annotation.NonNull;

import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Set;

@ExportExtension
public class GroupChatExtraFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {

    public static final String NAME = "extension.message.chat.CCGroupExtSet";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Set<String> registerExtensions() {
        Set<String> featureSets = GlobalCustomFacade.getInstance().getCCGroupChatExtensions();
        return featureSets;
    }
}
