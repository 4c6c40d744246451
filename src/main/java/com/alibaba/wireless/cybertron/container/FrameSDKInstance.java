package com.alibaba.wireless.cybertron.container;

import android.content.Context;

import com.alibaba.wireless.cybertron.datasource.IRepertory;

/**
 * Page container whose components are laid out by a FramePageRender (container type "frame").
 */
public class FrameSDKInstance extends PageSDKInstance {

    public FrameSDKInstance(Context context) {
        this(context, null);
    }

    public FrameSDKInstance(Context context, IRepertory repertory) {
        super(context, repertory);
        mContainerType = "frame";
    }
}
