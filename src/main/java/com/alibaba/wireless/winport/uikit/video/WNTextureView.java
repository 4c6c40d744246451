/*
 * Sizes a TextureView to keep the video's aspect ratio within the limits its parent sets.
 * adaptVideoSize stores the video dimensions and setRotation records a changed rotation, and both
 * request a new layout. onMeasure then fits that ratio to the measure specs. It swaps the width
 * and height specs at quarter-turn rotations so the rotated frame fills the intended box. Until
 * both video dimensions are positive, the view measures like a plain view.
 */
package com.alibaba.wireless.winport.uikit.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class WNTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    public WNTextureView(Context context) {
        super(context);
    }

    public WNTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WNTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRotation(float rotation) {
        // A new layout is requested only when the rotation actually changes, because onMeasure
        // depends on it.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int tempWidthMeasureSpec = widthMeasureSpec;
        int tempHeightMeasureSpec = heightMeasureSpec;
        final float viewRotation = getRotation();

        // Only exactly 90 and 270 swap the specs. Other angles, such as -90 or 450, are measured
        // unswapped.
        if (viewRotation == 90 || viewRotation == 270) {
            tempWidthMeasureSpec = heightMeasureSpec;
            tempHeightMeasureSpec = widthMeasureSpec;
        }

        // This result is used only when the video size is unknown (zero or less). Otherwise it is
        // overwritten below.
        int width = getDefaultSize(videoWidth, tempWidthMeasureSpec);
        int height = getDefaultSize(videoHeight, tempHeightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(tempWidthMeasureSpec);
            width = MeasureSpec.getSize(tempWidthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(tempHeightMeasureSpec);
            height = MeasureSpec.getSize(tempHeightMeasureSpec);
            // When both sides are fixed, the side that is too long for the ratio is reduced.
            // Example: a 1080x1080 box and 1920x1080 video give 1920*1080 > 1080*1080, so height
            // becomes 1080*1080/1920 = 607 in integer math.
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                if (videoWidth * height < width * videoHeight) {
                    width = videoWidth * height / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = videoHeight * width / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // With the width fixed, the height follows the ratio. If that height exceeds an
                // AT_MOST bound, the height stays at the bound and the width shrinks to match
                // instead.
                int desiredHeight = width * videoHeight / videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && desiredHeight > height) {
                    width = videoWidth * height / videoHeight;
                } else {
                    height = desiredHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // This mirrors the fixed-width case with the roles of width and height swapped.
                int desiredWidth = height * videoWidth / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && desiredWidth > width) {
                    height = videoHeight * width / videoWidth;
                } else {
                    width = desiredWidth;
                }
            } else {
                // With neither side fixed, the view starts from the video's own pixel size and
                // scales it down to fit the height bound, then the width bound. When the width
                // bound is the tighter one, the height is recomputed from it.
                int desiredWidth = videoWidth;
                int desiredHeight = videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && desiredHeight > height) {
                    desiredWidth = desiredWidth * height / desiredHeight;
                } else {
                    height = desiredHeight;
                }

                if (widthSpecMode == MeasureSpec.AT_MOST && desiredWidth > width) {
                    height = videoHeight * width / videoWidth;
                } else {
                    width = desiredWidth;
                }
            }
        }

        setMeasuredDimension(width, height);
    }

    public void adaptVideoSize(int videoWidth, int videoHeight) {
        // Repeated calls with the same size skip the relayout.
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }
}
