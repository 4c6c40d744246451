package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner;

import android.text.TextUtils;

import com.alibaba.wireless.photopicker.model.PhotoPreviewOfferInfoModel;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;

import java.util.List;

/**
 * The offer detail's main image banner: the offer's images, its main video, the showcase tag over
 * the images, whether the images are hidden from this buyer (with the note shown instead), the
 * offer shown under a previewed image and the banner's track info.
 */
public class MainImagerVM {

    private List<String> offerImg;
    private String videoUrl;
    private String videoId;
    private ShowcaseTagModel showcaseTagModel;
    private boolean hideAllImage;
    private String privateImgDesc;
    private PhotoPreviewOfferInfoModel offerInfoModel;
    private TrackInfoDo trackInfo;

    /** The banner opens with the video when the offer has one. */
    public boolean hasVideo() {
        return !TextUtils.isEmpty(videoUrl);
    }

    public int getSafeOfferImgSize() {
        return offerImg == null ? 0 : offerImg.size();
    }

    public List<String> getOfferImg() {
        return offerImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public ShowcaseTagModel getShowcaseTagModel() {
        return showcaseTagModel;
    }

    public boolean isHideAllImage() {
        return hideAllImage;
    }

    public String getPrivateImgDesc() {
        return privateImgDesc;
    }

    public PhotoPreviewOfferInfoModel getOfferInfoModel() {
        return offerInfoModel;
    }

    public TrackInfoDo getTrackInfo() {
        return trackInfo;
    }

    public void setOfferImg(List<String> offerImg) {
        this.offerImg = offerImg;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setShowcaseTagModel(ShowcaseTagModel showcaseTagModel) {
        this.showcaseTagModel = showcaseTagModel;
    }

    public void setHideAllImage(boolean hideAllImage) {
        this.hideAllImage = hideAllImage;
    }

    public void setPrivateImgDesc(String privateImgDesc) {
        this.privateImgDesc = privateImgDesc;
    }

    public void setOfferInfoModel(PhotoPreviewOfferInfoModel offerInfoModel) {
        this.offerInfoModel = offerInfoModel;
    }

    public void setTrackInfo(TrackInfoDo trackInfo) {
        this.trackInfo = trackInfo;
    }
}
