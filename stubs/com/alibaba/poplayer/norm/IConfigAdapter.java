// Stand-in for the PopLayer SDK's IConfigAdapter (com.alibaba.poplayer.norm): where the engine reads
// its layer configs from, and how it is told when they change.
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;

public interface IConfigAdapter {

    void initializeConfigContainer(Context context, PopLayer popLayer);

    void addConfigObserver(Context context, PopLayer popLayer);

    String getConfigItemByKey(Context context, String key);
}
