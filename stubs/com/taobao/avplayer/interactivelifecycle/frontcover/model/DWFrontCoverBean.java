// Stand-in for the video SDK's DWFrontCoverBean: a video's cover picture (duration, video URL, picture URL, scale type).
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

import android.widget.ImageView;

public class DWFrontCoverBean {

    private final String mCoverUrl;
    private ImageView.ScaleType mScaleType;

    public DWFrontCoverBean(long duration, String videoUrl, String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }
}
