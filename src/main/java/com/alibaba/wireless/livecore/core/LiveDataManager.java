/*
 * Holds the current live room's detail data for the whole process, shared through getInstance.
 * Callers store extra data, new detail data, old detail data and lottery data through setters.
 * Getters then derive room-type flags, URLs, lottery fields and offer-lock checks from them,
 * returning "", false or null when a source is missing. Streamer and live ids are read instead
 * from the video info in TBLiveVideoEngine's live data model.
 */
package com.alibaba.wireless.livecore.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public final class LiveDataManager {

    /**
     * The nested holder class creates the single instance when getInstance first touches it,
     * relying on the JVM's class initialization.
     */
    static class LiveDataManagerHolder {
        public static LiveDataManager INSTANCE = new LiveDataManager();
    }


    public static LiveDataManager getInstance() {
        return LiveDataManagerHolder.INSTANCE;
    }


    /**
     * Only destroy resets extraData; the other three keep their values until a setter overwrites
     * them.
     */
    private AliLiveDetailExtraData extraData;
    private AliLiveNewDetailData liveNewDetailData;
    private AliLiveDetailData liveDetailData;
    private MessageProviderExtend.LotteryData lotteryData;


    public void setAliLiveDetailExtraData(AliLiveDetailExtraData data) {
        extraData = data;
    }

    public AliLiveDetailExtraData getExtraData() {
        return extraData;
    }


    public AliLiveNewDetailData getLiveNewDetailData() {
        return liveNewDetailData;
    }

    public void setLiveNewDetailData(AliLiveNewDetailData liveNewDetailData) {
        this.liveNewDetailData = liveNewDetailData;
    }

    public AliLiveDetailData getLiveDetailData() {
        return liveDetailData;
    }

    public void setLiveDetailData(AliLiveDetailData liveDetailData) {
        this.liveDetailData = liveDetailData;
    }

    /**
     * The lottery is copied into extraData.processingLottery only when both are non-null; passing
     * null clears lotteryData but leaves extraData's copy in place, so the getters below still
     * fall back to it.
     */
    public void setLotteryData(MessageProviderExtend.LotteryData data) {
        this.lotteryData=data;
        if(extraData!=null&&lotteryData!=null){
            if(lotteryData!=null){
                extraData.processingLottery = lotteryData.lottery;
            }else {
                extraData.processingLottery = null;
            }
        }
    }

    /**
     * Prefers the lottery from setLotteryData, then extraData's processing lottery, then "".
     * getLotteryId and getLotteryStreamerUserId follow the same order for their fields.
     */
    public String getLotteryToken(){
        if(lotteryData!=null&&lotteryData.lottery!=null){
            return lotteryData.lottery.keyWord;
        }
        if(extraData!=null&&extraData.processingLottery!=null){
            return extraData.processingLottery.keyWord;
        }
        return "";
    }
    public String getLotteryId(){
        if(lotteryData!=null&&lotteryData.lottery!=null){
            return lotteryData.lottery.id;
        }
        if(extraData!=null&&extraData.processingLottery!=null){
            return extraData.processingLottery.id;
        }
        return "";
    }
    public String getLotteryStreamerUserId(){
        if(lotteryData!=null&&lotteryData.lottery!=null){
            return lotteryData.lottery.streamerUserId;
        }
        if(extraData!=null&&extraData.processingLottery!=null){
            return extraData.processingLottery.streamerUserId;
        }
        return "";
    }

    /**
     * Only extraData is cleared; detail and lottery data survive into the next use of this
     * singleton.
     */
    public void destroy() {
        extraData = null;
    }

    /**
     * Returns "" unless the engine's video info is an AliLiveDetailData.LiveDetailData with a
     * feedModel; a null userId there is returned as null. getStreamerLoginId and get1688LiveId
     * work the same way on other feedModel fields.
     */
    public String getStreamerUserId() {
        String value = "";
        VideoInfo detailData = getVideoInfo();
        if (detailData instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData data = (AliLiveDetailData.LiveDetailData) detailData;
            if (data.feedModel != null) {
                value = data.feedModel.userId;
            }
        }
        return value;
    }

    public String getStreamerLoginId() {
        String value = "";
        VideoInfo detailData = getVideoInfo();
        if (detailData instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData data = (AliLiveDetailData.LiveDetailData) detailData;
            if (data.feedModel != null) {
                value = data.feedModel.loginId;
            }
        }
        return value;
    }

    public String audienceUserId() {
        return LoginStorage.getInstance().getUserId();
    }

    /**
     * Reads liveId from the detail data itself, yet still requires feedModel to be non-null, so a
     * missing feedModel yields "".
     */
    public String getTBLiveId() {
        String value = "";
        VideoInfo detailData = getVideoInfo();
        if (detailData instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData data = (AliLiveDetailData.LiveDetailData) detailData;
            if (data.feedModel != null) {
                value = data.liveId;
            }
        }
        return value;
    }

    public String get1688LiveId() {
        String value = "";
        VideoInfo detailData = getVideoInfo();
        if (detailData instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData data = (AliLiveDetailData.LiveDetailData) detailData;
            if (data.feedModel != null) {
                value = data.feedModel.id;
            }
        }
        return value;
    }

    public String getExhibitionId() {
        String value = "";
        if (liveNewDetailData != null && liveNewDetailData.sharedInfo != null && !TextUtils.isEmpty(liveNewDetailData.sharedInfo.exhibitionId)) {
            value = liveNewDetailData.sharedInfo.exhibitionId;
        }
        return value;
    }


    /**
     * Unlike the feedModel getters, it null-checks houseNo, so it never returns null.
     */
    public String getHouseNo() {
        String value = "";
        VideoInfo detailData = getVideoInfo();
        if (detailData instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData data = (AliLiveDetailData.LiveDetailData) detailData;
            if (data.houseNo != null) {
                value = data.houseNo;
            }
        }
        return value;
    }


    /**
     * Null when the engine has no live data model yet; the callers' instanceof checks fail on
     * null, so they fall back to "".
     */
    private static VideoInfo getVideoInfo() {
        if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
            return TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
        }
        return null;
    }


    /**
     * Puts the literal first in equals, so a null topicType gives false; isExhibitionType does the
     * same for "exhibition".
     */
    public boolean isFactoryType() {
        return liveNewDetailData != null && liveNewDetailData.liveroomTopicType != null && "factory".equals(liveNewDetailData.liveroomTopicType.topicType);
    }

    /**
     * True only when streamInfo exists and its pm flag is set; isPMPlus reads pmPlus the same way.
     */
    public boolean isPM() {
        return liveNewDetailData != null && liveNewDetailData.streamInfo != null && liveNewDetailData.streamInfo.pm;
    }


    public boolean isPMPlus() {
        return liveNewDetailData != null && liveNewDetailData.streamInfo != null && liveNewDetailData.streamInfo.pmPlus;
    }

    public boolean isExhibitionType() {
        return liveNewDetailData != null && liveNewDetailData.liveroomTopicType != null && "exhibition".equals(liveNewDetailData.liveroomTopicType.topicType);
    }

    /**
     * Falls back to the built-in URL unless the configured cyberUrl is non-empty and contains
     * "sceneName"; getReplayCyberUrl applies the same test to replayCyberUrl.
     */
    public String getCyberUrl() {
        String url = "https://cyber.example/page/index.html?sceneName=chimera_142471";
        if (liveNewDetailData != null && liveNewDetailData.liveroomTopicType != null && !TextUtils.isEmpty(liveNewDetailData.liveroomTopicType.cyberUrl) && liveNewDetailData.liveroomTopicType.cyberUrl.contains("sceneName")) {
            url = liveNewDetailData.liveroomTopicType.cyberUrl;
        }
        return url;
    }


    public String getReplayCyberUrl() {
        String url = "https://cyber.example/page/index.html?sceneName=pegasus_792891";
        if (liveNewDetailData != null && liveNewDetailData.liveroomTopicType != null && !TextUtils.isEmpty(liveNewDetailData.liveroomTopicType.replayCyberUrl) && liveNewDetailData.liveroomTopicType.replayCyberUrl.contains("sceneName")) {
            url = liveNewDetailData.liveroomTopicType.replayCyberUrl;
        }
        return url;
    }


    /**
     * Accepts weexUrl only when it starts with "http", which also admits "https"; otherwise
     * returns "".
     */
    public String getInteractiveUrl() {
        String url = "";
        if (liveNewDetailData != null && liveNewDetailData.liveroomTopicType != null && !TextUtils.isEmpty(liveNewDetailData.liveroomTopicType.weexUrl) && (liveNewDetailData.liveroomTopicType.weexUrl.startsWith("http"))) {
            url = liveNewDetailData.liveroomTopicType.weexUrl;
        }
        return url;
    }


    /**
     * Null when no new detail data or atmosphere config is stored; otherwise whatever fastjson's
     * getJSONObject returns for the key.
     */
    public JSONObject getAtmosphereConfigByKey(String key) {
        JSONObject data = null;
        if (liveNewDetailData != null && liveNewDetailData.atmosphereConfig != null) {
            data = liveNewDetailData.atmosphereConfig.getJSONObject(key);
        }
        return data;
    }


    public boolean isAudienceBlocked() {
        return liveNewDetailData != null && liveNewDetailData.blockInfo != null && liveNewDetailData.blockInfo.blocked;
    }

    /**
     * Null when there is no detail data or no audience user info.
     */
    public AliLiveNewDetailData.LevelInfo getLevelInfo() {
        return liveNewDetailData != null && liveNewDetailData.audienceUserInfo != null ? liveNewDetailData.audienceUserInfo.levelInfo : null;
    }

    /**
     * An offer is locked only when both the buyer level and the offer's unlockLevel are non-empty
     * and unlockLevel, after dropping one trailing "a", sorts after the buyer level ignoring case.
     * Example: unlockLevel "L3a" becomes "L3", and against buyerLevel "l2" compareToIgnoreCase is
     * positive, so the offer is locked; against "L3" it is 0 and the offer stays unlocked. A null
     * item or missing level info leaves it unlocked.
     */
    public boolean checkOfferLocked(LiveOfferData.Offer item){

        AliLiveNewDetailData.LevelInfo info = getLevelInfo();
        String buyerLevel = info != null ? info.buyerLevel : "";
        String unlockLevel = item != null ? item.unlockLevel : "";
        boolean locked = false;
        if (!TextUtils.isEmpty(buyerLevel) && !TextUtils.isEmpty(unlockLevel)) {
            if (unlockLevel.endsWith("a")) {
                unlockLevel = unlockLevel.substring(0, unlockLevel.length() - 1);
            }
            if (unlockLevel.compareToIgnoreCase(buyerLevel) > 0) {
                locked = true;
            }
        }
        return locked;
    }



}
