package com.alibaba.wireless.divine_interaction.poplayer;

import android.content.Context;

/**
 * A source of pop-up layer configs, asked by key.
 */
public interface IPopLayerDataSource {

    String sourceName();

    String getConfigItemByKey(Context context, String key);
}
