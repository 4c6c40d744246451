package com.alibaba.wireless.live.frame.slice;

import android.content.Context;

import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.livecore.frame.IFrame;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The slice page's own registry of named frame factories, kept apart from the live room's
 * (LiveFrameProvider) so that each page builds only its own frames.
 */
public class SliceFrameProvider {

    private static final LinkedHashMap<String, LiveFrameProvider.IFrameFactory> registry = new LinkedHashMap<>();

    /** A second register under the same name replaces the earlier factory. */
    public static void register(String name, LiveFrameProvider.IFrameFactory factory) {
        registry.put(name, factory);
    }

    /** One new frame from each registered factory, in registration order. */
    public static List<IFrame> getSliceFrames(Context context, boolean isFullScreen) {
        List<IFrame> frames = new ArrayList<>();
        for (LiveFrameProvider.IFrameFactory factory : registry.values()) {
            frames.add(factory.createFrame(context, isFullScreen));
        }
        return frames;
    }
}
