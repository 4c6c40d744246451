/*
 * Shows an image inside a frame and hides the frame six seconds after its window becomes visible.
 * initView inflates the layout and looks up the image service. setGuideImageUrl then sizes the
 * image and binds it to a URL. onWindowVisibilityChanged starts the timer that hides the frame.
 */
package com.alibaba.wireless.search.dynamic.dinamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class SimilarGuideView extends FrameLayout {
    private AlibabaImageView guideImageView;
    private ImageService imageService;

    public SimilarGuideView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SimilarGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SimilarGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        imageService = ServiceManager.get(ImageService.class);
        // The layout is inflated without attaching it and then added, so the root's XML layout
        // params are created for this frame.
        View root = LayoutInflater.from(context).inflate(R.layout.ak_similar_guide_view, this, false);
        guideImageView = root.findViewById(R.id.guide_image);
        addView(root);
    }

    /**
     * A null or empty URL leaves the size and the image unchanged. w and h are written straight
     * into the layout params as pixels. The cast needs the image's parent in the inflated layout
     * to be a FrameLayout.
     */
    public void setGuideImageUrl(String guideImageUrl, int w, int h) {
        if (!TextUtils.isEmpty(guideImageUrl)) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) guideImageView.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = h;
            imageService.bindImage(guideImageView, guideImageUrl);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            Log.d("GuideView", "visible");
            // Each time the window becomes visible, another delayed hide is posted, so repeated
            // visibility changes can queue several hides.
            countdownShow(this);
        } else {
            Log.d("GuideView", "gone");
        }
    }

    private void countdownShow(View view) {
        // The hide is scheduled only while this view is VISIBLE. Once it has been set to GONE,
        // later window visibility changes neither show it again nor schedule another hide.
        if (view.getVisibility() == VISIBLE) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(GONE);
                }
            }, 6000);
        }
    }
}
