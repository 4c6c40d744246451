/*
 * Carries the top offer that bindData shows in the bottom slot; null shows the empty state.
 */
package com.alibaba.wireless.livecore.component;

import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.roc.data.ComponentData;

/**
 * BottomComponent data
 */

public class BottomComponentData implements ComponentData {
    public MessageProviderExtend.OfferModel topOffer;
}
