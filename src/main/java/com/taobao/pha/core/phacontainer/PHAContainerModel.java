package com.taobao.pha.core.phacontainer;

import java.util.ArrayList;
import java.util.List;

/**
 * A PHA app manifest as parsed from its JSON: the pages of the container (one per tab, each
 * possibly holding the frames of a swiper) and the script of its native-side render.
 */
public class PHAContainerModel {
    public List<Page> pages = new ArrayList<>();
    public String nsrScript;

    /** One page of the manifest; a swiper page lists its frames, each at its own page index. */
    public static class Page {
        public String pagePath;
        public int pageIndex;
        public List<Page> frames = new ArrayList<>();
    }
}
