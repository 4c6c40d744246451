/*
 * Declares the fixed bundle of chat extensions for this group chat, identified by NAME. The names
 * are kept in a LinkedHashSet, so duplicates collapse and the listed order is kept. One entry is
 * GroupChatExtraFeatureSet's name, which brings in that set's configured extensions.
 */
package com.taobao.message.groupchat.facade;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

@ExportExtension
public class GroupChatFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {

    public static final String NAME = "extension.message.chat.CCGroupSet";

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Set<String> registerExtensions() {
        // Entries have to match the NAME constants of the extensions they stand for. For example,
        // "extension.message.chat.groupTitle" equals GroupTitleFeature.NAME, and
        // "extension.message.chat.CCGroupExtSet" equals GroupChatExtraFeatureSet.NAME.
        Set<String> featureSets = new LinkedHashSet<>(Arrays.asList(
                "extension.message.chat.CommonSet",
                "extension.message.chat.conversationTitle",
                "extension.message.chat.syncDowngradeRecoveryFeature",
                "extension.message.chat.onGoodsResult",
                "extension.message.chat.onShopResult",
                "extension.message.chat.groupAt",
                "extension.message.chat.groupTitle",
                "extension.message.chat.quote",
                "extension.message.chat.cardLike",
                "extension.message.chat.LikeClickFeature",
                "extension.message.chat.CancelLikeClickFeature",
                "extension.message.chat.VipTipsClickFeature",
                "extension.message.chat.quickFollow",
                "extension.message.chat.CCGroupExtSet",
                "extension.message.chat.forbiddenQueryMember",
                "extension.message.chat.readunread"));

        return featureSets;
    }
}
