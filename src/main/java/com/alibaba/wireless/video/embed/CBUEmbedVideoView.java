package com.alibaba.wireless.video.embed;

import android.content.Context;
import android.taobao.windvane.embed.BaseEmbedView;
import android.view.View;

import com.alibaba.wireless.video.player.AliVideoView;

/**
 * The anchor's live video a web page embeds ("cbu_liveVideo"): a live player view with no
 * full-screen button.
 */
public class CBUEmbedVideoView extends BaseEmbedView {

    public static final String NAME = "cbu_liveVideo";

    @Override
    protected View generateView(Context ctx) {
        return new AliVideoView(ctx, null, true, false).getView();
    }

    @Override
    protected String getViewType() {
        return NAME;
    }
}
