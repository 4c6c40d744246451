package com.alibaba.wireless.live;

/**
 * The live pop-up an offer page may show: the live room's stream, cover, title and link
 * (popUpData); without popUpData nothing is shown.
 */
public class LivePopModel {
    public PopUpData popUpData;

    public static class PopUpData {
        public String liveUrl;
        public String coverImg;
        public String title;
        public String linkUrl;
    }
}
