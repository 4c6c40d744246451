package com.alibaba.wireless.livecore.component;

import com.alibaba.wireless.roc.data.ComponentData;

/** Data bound to FavorComponent: the room type that picks the heart art, and whether the pm set is used. */
public class FavorComponentData implements ComponentData {
    public String roomType;
    public boolean pm;
}
