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

    public String priorityModuleName;
    public int memoryCachePriority;
    public int diskCachePriority;

    public PhenixOptions priorityModuleName(String name) {
        priorityModuleName = name;
        return this;
    }

    public PhenixOptions memoryCachePriority(int priority) {
        memoryCachePriority = priority;
        return this;
    }

    public PhenixOptions diskCachePriority(int priority) {
        diskCachePriority = priority;
        return this;
    }

    public PhenixOptions schedulePriority(int priority) {
        schedulePriority = priority;
        return this;
    }
}
