package com.taobao.message.container.dynamic.model;

import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.support.ComponentConfigurableInfo;

import java.util.List;
import java.util.Map;

/**
 * A page config of the message container: its components, their configs and its tracking.
 */
public class PageConfigProtocol {
    public List<ComponentInfo> components;
    public Map<String, ComponentConfigurableInfo> componentConfig;
    public UserTrackInfoEx userTrack;
    public String ext;

    public static class UserTrackInfoEx {
        public String pageName;
        public String spm;
        public Map<String, String> cntProps;
        public Map<String, String> urlProps;
        public Map<String, String> utProps;
    }
}
