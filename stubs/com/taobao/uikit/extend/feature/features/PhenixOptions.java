// Stand-in for the UI kit's PhenixOptions (com.taobao.uikit.extend.feature.features): how an image
// view loads its image (processors applied to the bitmap, priority).
package com.taobao.uikit.extend.feature.features;

import com.taobao.phenix.bitmap.BitmapProcessor;

public class PhenixOptions {

    public BitmapProcessor[] bitmapProcessors;
    public int schedulePriority;

    public PhenixOptions bitmapProcessors(BitmapProcessor... processors) {
        bitmapProcessors = processors;
        return this;
    }

    public PhenixOptions schedulePriority(int priority) {
        schedulePriority = priority;
        return this;
    }
}
