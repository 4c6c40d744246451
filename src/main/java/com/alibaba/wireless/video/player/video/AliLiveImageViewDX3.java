package com.alibaba.wireless.video.player.video;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

/**
 * A list item's cover image that may play a (live) video over it: it keeps the video settings;
 * there is no video player here, so the video never starts and the cover stays shown.
 */
public class AliLiveImageViewDX3 extends FrameLayout {
    private final AlibabaImageView imageView;
    private boolean isPlayVideo;
    private boolean isLiveVideo;
    private String playUrl;
    private int playDuration;
    private int priority;
    private final int[] cornerRadius = new int[4];

    public AliLiveImageViewDX3(Context context) {
        super(context);
        imageView = new AlibabaImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AlibabaImageView getImageView() {
        return imageView;
    }

    public void setIsPlayVideo(boolean isPlayVideo) {
        this.isPlayVideo = isPlayVideo;
    }

    public void setIsLiveVideo(boolean isLiveVideo) {
        this.isLiveVideo = isLiveVideo;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCornerRadius(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        cornerRadius[0] = leftTop;
        cornerRadius[1] = rightTop;
        cornerRadius[2] = leftBottom;
        cornerRadius[3] = rightBottom;
    }

    /**
     * Starts the video when this item is set to play one; with no player nothing starts, and the
     * callback is not told.
     */
    public boolean playVideoIfNecessary(IAliLiveVideoCallback callback) {
        return false;
    }
}
