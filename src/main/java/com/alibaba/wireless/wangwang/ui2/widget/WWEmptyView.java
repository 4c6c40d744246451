/*
 * A vertical, centered LinearLayout that shows an image above a notice text, inflated from
 * wave_common_empty_view. All three constructors finish in initView, so the child views exist
 * before setImage or setText can run.
 */
package com.alibaba.wireless.wangwang.ui2.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;

public class WWEmptyView extends LinearLayout {

   private ImageView mEmptyImage;
   private TextView mEmptyNotice;

    /**
     * The three-argument LinearLayout constructor is marked for API 11.
     */
    @TargetApi(11)
    public WWEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WWEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WWEmptyView(Context context) {
        super(context);
        initView();
    }

    private void initView(){

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getContext().getResources().getColor(R.color.white_F5F5F5));

        // attachToRoot is true, so the inflated children are added under this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.wave_common_empty_view, this, true);
        mEmptyImage = (ImageView) findViewById(R.id.image);
        mEmptyNotice = (TextView) findViewById(R.id.text);
    }

    public void setImage(Drawable drawable){
        // Replaces the image shown above the notice.
        mEmptyImage.setImageDrawable(drawable);
    }

    public void setText(CharSequence text){
        // Replaces the notice text shown below the image.
        mEmptyNotice.setText(text);
    }
}
