package com.alibaba.wireless.livecore.component;

import com.alibaba.wireless.roc.data.ComponentData;

/** Data bound to TopNoticeComponent: the room's announcement, if any. */
public class TopNoticeComponentData implements ComponentData {
    public Announcement announcement;

    public static class Announcement {
        public String content;
    }
}
