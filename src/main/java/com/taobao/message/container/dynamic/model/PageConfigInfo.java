/*
 * Holds a page's configuration as public data with no logic: version and tag, tracking
 * identifiers, an ordered list of component layers, and a degrade flag together with a URL and
 * parameter map.
 */
package com.taobao.message.container.dynamic.model;

import com.taobao.message.container.common.component.ComponentInfo;

import java.util.List;
import java.util.Map;

public class PageConfigInfo {
    public String pageVersion;
    public String pageTag;
    public UserTrackInfo userTrack;
    public List<ComponentInfo> layers;
    public boolean isDegrade;
    public DegradeConfigInfo degradeInfo;
    public String ext;

    public static class DegradeConfigInfo {
        public String url;
        public Map param;
    }

    public static class UserTrackInfo {
        public String spm;
        public String spmA;
        public String spmB;
        public String spmC;
        public String spmD;
        public String pageName;
    }
}
