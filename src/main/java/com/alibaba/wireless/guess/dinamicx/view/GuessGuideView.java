/*
 * Shows one guide image over its parent and hides itself when tapped, or six seconds after its
 * window becomes visible. Each constructor inflates the layout into this frame and fetches the
 * image service. setGuideImageUrl then sizes and loads the image.
 */
package com.alibaba.wireless.guess.dinamicx.view;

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

public class GuessGuideView extends FrameLayout{

    private AlibabaImageView guideImageView;
    private ImageService imageService;

    public GuessGuideView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GuessGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuessGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        imageService = ServiceManager.get(ImageService.class);
        // Inflated with attachToRoot false and then added, so the child gets FrameLayout params
        // from its XML attributes and can take its own click listener.
        View guessGuideView = LayoutInflater.from(context).inflate(R.layout.guess_guide_view, this, false);
        guideImageView = guessGuideView.findViewById(R.id.guide_image);
        addView(guessGuideView);

        guessGuideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * A null or empty url leaves both the size and the image unchanged. Otherwise width and height
     * are written into the image's existing layout params before the image is bound.
     */
    public void setGuideImageUrl(String url, int width, int height) {
        if(!TextUtils.isEmpty(url)) {
            LayoutParams imageParams = (LayoutParams) guideImageView.getLayoutParams();
            imageParams.width = width;
            imageParams.height = height;
            imageService.bindImage(guideImageView, url);
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Posts a new hide timer each time the window turns visible, so repeated changes post more
        // timers; the first one to fire hides the view.
        if(visibility == View.VISIBLE) {
            Log.d("GuideView", "visible");
            countdownShow(this);
        } else {
            Log.d("GuideView", "gone");

        }
    }

    private void countdownShow(View view) {
        // Only a view that is itself VISIBLE gets a timer, so a view already hidden by a tap is
        // left alone.
        if (view.getVisibility() == View.VISIBLE) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 6000 ms after posting.
                    view.setVisibility(View.GONE);
                }
            }, 6000);
        }
    }
}
