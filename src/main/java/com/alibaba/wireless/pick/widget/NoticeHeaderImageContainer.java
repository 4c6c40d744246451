package com.alibaba.wireless.pick.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

import java.util.List;

/**
 * A row of small head images of the users who set a notice, each overlapping the one before.
 */
public class NoticeHeaderImageContainer extends LinearLayout {
    private static final int SIZE_DP = 20;
    private static final int OVERLAP_DP = 6;

    public NoticeHeaderImageContainer(Context context) {
        super(context);
    }

    public NoticeHeaderImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImages(List<?> urls) {
        removeAllViews();
        if (urls == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (SIZE_DP * density);
        ImageService imageService = ServiceManager.get(ImageService.class);
        for (int i = 0; i < urls.size(); i++) {
            ImageView head = new ImageView(getContext());
            head.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = -(int) (OVERLAP_DP * density);
            }
            addView(head, params);
            Object url = urls.get(i);
            if (url != null && imageService != null) {
                imageService.bindImage(head, url.toString());
            }
        }
    }
}
