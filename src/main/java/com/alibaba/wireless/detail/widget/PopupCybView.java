package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * Board of the consign pop-up: a picture of the offer's consign offer with a button picture below
 * it. A LinearLayout, as PopUpView resizes its content as one when it is taller than the screen allows.
 */
public class PopupCybView extends LinearLayout {

    private final AlibabaImageView background;
    private final AlibabaImageView button;

    public PopupCybView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        background = new AlibabaImageView(context);
        addView(background, new LayoutParams(DisplayUtil.dipToPixel(300), DisplayUtil.dipToPixel(400)));
        button = new AlibabaImageView(context);
        LayoutParams params = new LayoutParams(DisplayUtil.dipToPixel(200), DisplayUtil.dipToPixel(44));
        params.topMargin = DisplayUtil.dipToPixel(12);
        params.bottomMargin = DisplayUtil.dipToPixel(24);
        addView(button, params);
    }

    public void setBackgroundImg(String url) {
        bind(background, url);
    }

    public void setButtonImg(String url) {
        bind(button, url);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    private void bind(AlibabaImageView view, String url) {
        ImageService imageService = ServiceManager.get(ImageService.class);
        if (imageService != null) {
            imageService.bindImage(view, url);
        }
    }
}
