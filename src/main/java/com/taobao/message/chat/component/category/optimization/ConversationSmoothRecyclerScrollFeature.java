package com.taobao.message.chat.component.category.optimization;

import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;

/**
 * The conversation list's smooth scroll feature, used when the head optimisation is on.
 */
public class ConversationSmoothRecyclerScrollFeature extends SmoothRecyclerScrollFeature {
}
