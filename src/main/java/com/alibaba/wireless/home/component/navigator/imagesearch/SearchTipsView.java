/*
 * Floating tip that previews a recently taken photo and, when tapped, opens image search for it.
 * setImagePath stores the path and orientation, posts an image load, and schedules removal after
 * ten seconds. The bitmap is decoded on AliThreadPool and set back through Handler_. Any touch
 * also removes the view.
 */
package com.alibaba.wireless.home.component.navigator.imagesearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public class SearchTipsView extends RelativeLayout {
    private ImageView mImageView;
    private String mImagePath;
    private int mOrientation;
    private String mSpm;
    private View mTips;

    public SearchTipsView(Context context) {
        super(context);
    }

    public SearchTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views come from the inflated layout, so these lookups run only when the view is
        // inflated from XML, as showTipsView does.
        mImageView = findViewById(R.id.img);

        mTips = findViewById(R.id.lay_container);
        mTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPhotoSearch();
            }
        });
    }

    /**
     * Called once after inflation; each call queues another load and another ten-second dismiss.
     */
    public void setImagePath(String path, int orientation) {
        this.mImagePath = path;
        this.mOrientation = orientation;
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                updateImage();
            }
        });

        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 10 * 1000);
    }

    public void setSpm(String spm) {
        this.mSpm = spm;
    }

    private void updateImage() {
        // Without a path or an image view nothing loads, and the white placeholder is not set
        // either.
        if (TextUtils.isEmpty(mImagePath) || mImageView == null) {
            return;
        }
        // Shown while decoding runs in the background, so an earlier image is not left on screen.
        mImageView.setImageDrawable(new ColorDrawable(Color.WHITE));
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // 读取 Options 信息，只解析宽高
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mImagePath, options);
                    // Subsamples only wide images, aiming for about 250 px of width; e.g. 1000 px
                    // wide gives inSampleSize 4 and a 250 px bitmap. BitmapFactory may round the
                    // sample size down to a power of two.
                    if (options.outWidth > 500) {
                        int scale = options.outWidth / 250;
                        options.inSampleSize = scale;
                    }

                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(mImagePath, options);
                } catch (Throwable e) {
                }

                // A failed or empty decode is never posted, so the UI thread never receives a
                // zero-sized bitmap.
                if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
                    final Bitmap finalBitmap = bitmap;
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mImageView.setImageDrawable(new BitmapDrawable(AppUtil.getApplication().getResources(), finalBitmap));
                            } catch (Throwable ta) {
                            }
                        }
                    });
                }

            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Dismiss is posted rather than run inline, so the current event still reaches super and
        // the click listener before the view is removed.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Hides the view and then detaches it; a later call, such as the ten-second timer after a
     * touch, finds no parent and only hides it again.
     */
    private void dismiss() {
        setVisibility(View.GONE);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(SearchTipsView.this);
        }
    }

    private void gotoPhotoSearch() {
        // ut
        HashMap<String, String> args = new HashMap<String, String>();
        // The spm may be null if setSpm was never called; it is still logged under spm-cnt.
        args.put("spm-cnt", mSpm);
        args.put("spm-cnt-source", "custom");
        UTLog.pageButtonClickExt("index_photosearch_floatlayer", args);
        UTLog.pageButtonClick("search_pic_takephoto");
        // Tracking is logged first, then the editor opens with the same path and orientation the
        // preview used.
        ImageSearchUtil.startImageSearch(mImagePath, mSpm, mOrientation);
    }

}
