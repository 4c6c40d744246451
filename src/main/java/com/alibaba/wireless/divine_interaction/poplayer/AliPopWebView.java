package com.alibaba.wireless.divine_interaction.poplayer;

import android.content.Context;
import android.graphics.Color;
import android.taobao.windvane.extra.uc.WVUCWebView;

/**
 * The web view a web pop layer loads its page in: transparent, so the page under it shows
 * around the layer's content.
 */
public class AliPopWebView extends WVUCWebView {

    public AliPopWebView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
