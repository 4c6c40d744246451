// Stand-in for the video SDK's IDWConfigAdapter (com.taobao.avplayer): the switches and settings the
// player asks its host for. No player runs here, so nothing asks.
package com.taobao.avplayer;

public interface IDWConfigAdapter {

    boolean useVideoCache();

    boolean useVideoCacheForUnderKKat();

    boolean useHttpsSchemeForVideoUrl();

    int getNonUnicomFlowInterValDate();

    int getUnicomFlowInterValDate();

    boolean danmuEnable();

    boolean videoDeviceScoreEnable();

    boolean videoLengthEnable();

    boolean videoDeviceMeaseureEnable(String s);

    boolean useBufferController();

    boolean useNewPlayManager();

    boolean useNewPlayer();

    boolean supportOptimizeForTexture(String bizCode);

    boolean noSupportFlowNetDraw(String s);

    boolean lazyVideoPlay(String s);

    String getConfig(String key);

    boolean enableInstantSeek();

    boolean enablePlayRateBtn();

    boolean useH265();

    boolean useTBNet();

    boolean usePlayManager();

    boolean noSupportPlayManager(String s);

    boolean supportH265Play(String bizCode);

    boolean supportPlayManager(String bizCode);

    String getConfig(String group, String key, String defaultKey);
}
