/*
 * Declares the BC-specific extension set for a chat component group. It returns the ordered list
 * of extension names to load, including the common set, BCExtraFeatureSet and the old BC adapter
 * compatibility feature. Extensions are named by string key, so each entry must match the name
 * another extension exports.
 */
package com.taobao.message.uibiz.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * BC特有业务层实现
 */
@ExportExtension
public class BCFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {
    public static final String NAME = "extension.message.chat.BCSet";

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup absComponentGroup) {
        // Only delegates to the base class, which keeps the base mount behaviour unchanged.
        super.componentWillMount(absComponentGroup);
    }

    @Override
    public Set<String> registerExtensions() {
        // A LinkedHashSet keeps the listed order and drops duplicates, so extensions are
        // registered in the order written here; the extra and compat sets are referenced through
        // their NAME constants rather than literal strings.
        return new LinkedHashSet<String>(Arrays.asList("extension.message.chat.CommonSet", BCExtraFeatureSet.NAME, "extension.message.chat.bcEvent", "extension.message.chat.DisturbMessageNotice", "extension.message.chat.bcReLogin", "extension.message.chat.association", "extension.message.chat.goodsSend",
                "extension.message.chat.securityAction", "extension.message.chat.inputStatus", "extension.message.chat.msgRead", OldBCAdapterCompatFeautre.NAME, "extension.message.chat.loginCallback","extension.message.chat.resource.goodsfeature","extension.message.chat.commandBottom","extension.message.chat.quote"));
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
