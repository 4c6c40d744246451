// Stand-in for the live/video SDK's TaoLiveVideoViewConfig (com.taobao.taobaoavsdk): the settings a
// TaoLiveVideoView is started with (business name, scenario, render and scale type, token).
package com.taobao.taobaoavsdk.widget.media;

public class TaoLiveVideoViewConfig {

    public String mBusinessId;
    public int mScenarioType;
    public int mRenderType;
    public int mScaleType;
    public String mToken;

    public TaoLiveVideoViewConfig(String businessId) {
        mBusinessId = businessId;
    }
}
