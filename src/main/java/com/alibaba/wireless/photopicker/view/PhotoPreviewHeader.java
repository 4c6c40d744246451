/*
 * Two-tab header that switches between a video section and an image section. Each tab tap first
 * restyles both tabs through setSelect and then reports the tab's constant to the registered
 * listener. Hosts can call setSelect directly to sync the tabs without firing the listener.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PhotoPreviewHeader extends AlibabaInflateView {


    /**
     * Tab constants passed to setSelect and to the listener.
     */
    public interface Tag {
        int VIDEO = 0;
        int IMAGE = 1;

        /**
         * Source-only marker annotation for parameters that take a Tag constant.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Type{}
    }


    private TextView tvVideo;
    private View lineVideo;
    private TextView tvImage;
    private View lineImage;
    private OnClickHeaderListener listener;

    public PhotoPreviewHeader(Context context) {
        super(context);
    }

    public PhotoPreviewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoPreviewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int onCreateView() {
        return R.layout.ali_photo_preview_header;
    }

    /**
     * Tab listeners are attached only after the views are looked up, so clicks can reach setSelect
     * only once inflation has finished.
     */
    @Override
    protected void onFinishChildInflate() {
        super.onFinishChildInflate();
        tvVideo = (TextView) findViewById(R.id.tv_video_index);
        lineVideo = findViewById(R.id.line_video_index);
        tvImage = (TextView) findViewById(R.id.tv_image_index);
        lineImage = findViewById(R.id.line_image_index);
        tvVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(Tag.VIDEO);
                if(listener != null){
                    listener.onClickHeader(Tag.VIDEO);
                }
            }
        });

        tvImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(Tag.IMAGE);
                if(listener != null){
                    listener.onClickHeader(Tag.IMAGE);
                }
            }
        });
    }

    /**
     * Any value other than VIDEO, out-of-range ints included, selects the image tab. The chosen
     * tab gets white text and a visible underline; the other gets grey text and no underline.
     */
    public void setSelect(@Tag.Type int index){
        if(index==Tag.VIDEO){
            tvVideo.setTextColor(Color.parseColor("#FFFFFF"));
            lineVideo.setVisibility(View.VISIBLE);
            tvImage.setTextColor(Color.parseColor("#8F8F8F"));
            lineImage.setVisibility(View.GONE);
        }else{
            tvVideo.setTextColor(Color.parseColor("#8F8F8F"));
            lineVideo.setVisibility(View.GONE);
            tvImage.setTextColor(Color.parseColor("#FFFFFF"));
            lineImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds a single listener, so a new call replaces the old one, and passing null stops reports.
     */
    public void setOnClickHeaderListener(OnClickHeaderListener listener){
        this.listener = listener;
    }

    public interface OnClickHeaderListener{
        void onClickHeader(int index);
    }
}
