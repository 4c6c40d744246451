// Stand-in for the video SDK's DWFrontCover: the cover a player shows before it plays.
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

public class DWFrontCover {

    private DWFrontCoverBean mFrontCoverView;

    public void setFrontCoverView(DWFrontCoverBean bean) {
        mFrontCoverView = bean;
    }
}
