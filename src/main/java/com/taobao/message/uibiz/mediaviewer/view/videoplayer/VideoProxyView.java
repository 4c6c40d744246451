/*
 * Chooses a video player implementation at construction and forwards the media viewer's calls to
 * it. TBVideoView is tried first when the enableTBVideoView business config allows it, then
 * IMVideoView, and an implementation that reports itself unsupported is dropped. If neither works,
 * a static layout with a cover image and a play button that only shows a toast is added instead.
 * In that case every forwarding method does nothing or returns a default such as false or an empty
 * string.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.mro.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.IXVideoPlayer;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class VideoProxyView extends RelativeLayout {

    /**
     * The chosen player, or null when none is supported; each method below checks it before
     * delegating.
     */
    private IXVideoPlayer proxy;
    private static final String ENABLE_TB_VIDEO_VIEW = "enableTBVideoView";
    /**
     * Cover image of the fallback layout; set only when proxy is null.
     */
    private TUrlImageView wxNetworkImageView;

    public VideoProxyView(Context context) {
        super(context);
        initView(context);
    }

    public VideoProxyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoProxyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // The config value must be exactly the string true to try TBVideoView, and it defaults to
        // true when unset; a value such as TRUE or false skips it.
        boolean enableTBVideoView = "true".equals(ConfigManager.getInstance().getConfigCenter().getBusinessConfig(ENABLE_TB_VIDEO_VIEW, "true"));
        if (enableTBVideoView) {
            proxy = new TBVideoView(context);
            if (!proxy.isSupport()) {
                proxy = null;
            }
        }
        if (proxy == null) {
            proxy = new IMVideoView(context);
            if (!proxy.isSupport()) {
                proxy = null;
            }
        }
        View childView;
        if (proxy == null) {
            // Inflated without a parent, so the layout root's own parameters are dropped and
            // replaced by the MATCH_PARENT parameters passed to addView below.
            childView = LayoutInflater.from(getContext()).inflate(R.layout.alimp_video_proxy_layout, null);
            childView.findViewById(R.id.video_play_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getContext(), R.string.video_proxy_no_supoort_text, Toast.LENGTH_SHORT).show();
                }
            });
            this.wxNetworkImageView = childView.findViewById(R.id.video_image);
        } else {
            childView = proxy.getView();
        }
        addView(childView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Without a player only the cover URL is used, loaded into the fallback image, and the video
     * URL is ignored; if that image is also absent the call does nothing.
     */
    public void loadVideo(String coverUrl, String videoUrl) {
        if (proxy == null) {
            if (wxNetworkImageView == null) {
                return;
            }
            wxNetworkImageView.setImageUrl(coverUrl);
        } else {
            proxy.loadVideo(coverUrl, videoUrl);
        }
    }

    public boolean isPlaying() {
        if (proxy == null) {
            return false;
        } else {
            return proxy.isPlaying();
        }
    }

    public void stopPlayback() {
        if (proxy == null) {
            return;
        } else {
            proxy.stopPlayback();
        }
    }

    public String getVideoLocalPath() {
        if (proxy == null) {
            return "";
        }

        return proxy.getVideoLocalPath();
    }

    public void setOnControlListener(OnControlListener listener) {
        if (proxy == null) {
            return;
        } else {
            proxy.setOnControlListener(listener);
        }
    }

    public boolean isShowingMediaController() {
        if (proxy == null) {
            return false;
        }

        return proxy.isShowingMediaController();
    }

    public void hideMediaController() {
        if (proxy == null) {
            return;
        }

        proxy.hideMediaController();
    }

    public void showMediaController() {
        if (proxy == null) {
            return;
        }

        proxy.showMediaController();
    }

    public void setVideoClickListener(OnClickListener listener) {
        if (proxy == null) {
            return;
        }

        proxy.setVideoClickListener(listener);
    }

    public void setVideoLongClickListener (OnLongClickListener listener) {
        if (proxy == null) {
            return;
        }
        proxy.setVideoLongClickListener(listener);
    }

    /**
     * Keyed tags are also copied onto the player's own view, so code reading tags from that inner
     * view sees the same values; the fallback layout does not receive them.
     */
    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
        if (proxy != null && proxy.getView() != null) {
            proxy.getView().setTag(key, tag);
        }
    }
}
