/*
 * Supplies an extra set of BC chat extension names, which it takes from GlobalCustomFacade at
 * registration time, under a fixed name that BCFeatureSet lists among its own extensions.
 */
package com.taobao.message.uibiz.chat;

import androidx.annotation.NonNull;

import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Set;

/**
 * BC聊天的额外扩展集合，由GlobalCustomFacade提供
 */
@ExportExtension
public class BCExtraFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {

    /**
     * Key by which BCFeatureSet refers to this set, so changing it breaks that reference.
     */
    public final static String NAME = "extension.message.chat.BCExtSet";

    @Override
    public Set<String> registerExtensions() {
        // The set comes from the shared facade singleton, so its content depends on what was
        // configured there before registration.
        return GlobalCustomFacade.getInstance().getBCChatExtensions();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
