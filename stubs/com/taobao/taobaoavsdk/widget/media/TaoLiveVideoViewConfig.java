// Stand-in for the live/video SDK's TaoLiveVideoViewConfig (com.taobao.taobaoavsdk): the settings a
// TaoLiveVideoView is started with (business name and sub-business, user, scenario, player, render and scale type, token).
package com.taobao.taobaoavsdk.widget.media;

public class TaoLiveVideoViewConfig {

    public String mBusinessId;
    public int mScenarioType;
    public int mRenderType;
    public int mScaleType;
    public String mToken;
    public String mUserId;
    public String mSubBusinessType;
    public int mPlayerType;

    public TaoLiveVideoViewConfig(String businessId) {
        mBusinessId = businessId;
    }

    public TaoLiveVideoViewConfig(String businessId, String userId) {
        mBusinessId = businessId;
        mUserId = userId;
    }
}
