package com.alibaba.wireless.live.core;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.livecore.frame.IFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Static registry of named frame factories. It is created lazily, so every accessor must tolerate
 * a null map.
 */
public class LiveFrameProvider {
    public interface IFrameFactory {
        IFrame createFrame(Context context, boolean isFullScreen);
    }

    protected static ArrayMap<String, IFrameFactory> registry;

    /**
     * register frame factory
     *
     * @param name    frame factory name
     * @param factory frame factory
     */
    public static void register(String name, IFrameFactory factory) {
        if (registry == null) {
            registry = new ArrayMap<>();
        }
        // A second register under the same name replaces the earlier factory rather than adding
        // another.
        registry.put(name, factory);
    }

    /**
     * # unregister frame factory
     *
     * @param name frame factory name
     */
    public static void unregister(String name) {
        if (registry == null) {
            registry = new ArrayMap<>();
        }
        registry.remove(name);
    }

    public static void clear() {
        if (registry == null) {
            registry = new ArrayMap<>();
        }
        registry.clear();
    }

    /**
     * # get live video frames
     * creates one frame from each registered factory
     *
     * @param context     Context
     * @param isFullScreen is full screen mode
     * @return list of IFrame
     */
    public static List<IFrame> getLiveVideoFrames(Context context, boolean isFullScreen) {
        List<IFrame> frameList = new ArrayList<>();
        if (registry != null) {
            // One frame per factory, in the map's iteration order. With no registry or no
            // factories this returns an empty list, never null.
            for (IFrameFactory factory : registry.values()) {
                frameList.add(factory.createFrame(context, isFullScreen));
            }
        }
        return frameList;
    }
}
