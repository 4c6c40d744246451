// Stand-in for the UI kit's smooth scroll feature
// (com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature): a list feature that, in
// the kit, pauses image loading while the list flings. Here images load as they come.
package com.taobao.uikit.extend.feature.features;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.feature.features.AbsFeature;

public class SmoothRecyclerScrollFeature extends AbsFeature<RecyclerView> {
    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }
}
