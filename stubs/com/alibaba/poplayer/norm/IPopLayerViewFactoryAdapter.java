// Stand-in for the PopLayer SDK's IPopLayerViewFactoryAdapter (com.alibaba.poplayer.norm): makes a
// layer's view for its config's view type.
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;

public interface IPopLayerViewFactoryAdapter {

    PopLayerBaseView generatePopLayerViewByType(Context context, String type);
}
