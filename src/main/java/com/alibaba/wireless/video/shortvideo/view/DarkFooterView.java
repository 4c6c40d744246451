/*
 * Load-more footer for a refresh layout, made of a label, an optional sub-label, a rotating arrow
 * image and a progress bar, drawn in light text. The container drives it through reset,
 * pullToRefresh, releaseToRefresh and refreshing. Each of these rewrites the label from the stored
 * label fields and swaps the image animation or the progress bar. Every state method touches the
 * views inflated in init, so init must finish before any of them is called.
 */
package com.alibaba.wireless.video.shortvideo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

public class DarkFooterView extends RefreshBaseView {

    /**
     * Milliseconds for each half-turn of the arrow image.
     */
    static final int DEFAULT_ROTATION_ANIMATION_DURATION = 150;

    private ImageView mHeaderImage;
    private ProgressBar mHeaderProgress;

    private TextView mHeaderText;

    private TextView mSubHeaderText;


    private String mPullLabel;
    private String mRefreshingLabel;
    private String mReleaseLabel;

    /**
     * A paired flip: one turns the image from 0 to -180 degrees and the other turns it back.
     * fillAfter keeps the end angle, so the image stays flipped between state changes.
     */
    private Animation mRotateAnimation, mResetRotateAnimation;


    public DarkFooterView(Context context) {
        super(context);
        init(context);
    }

    public DarkFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DarkFooterView(Context context, AttributeSet attrs, int mode) {
        super(context, attrs, mode);
        init(context);
    }


    private void init(Context context) {

        // With this as parent the layout is attached and this view is returned, so the lookups
        // below search its new children.
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dark_pull_to_load_more, this);
        mHeaderText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        mSubHeaderText = (TextView) header.findViewById(R.id.pull_to_refresh_sub_text);
        mHeaderImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        mHeaderProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);

        final LinearInterpolator linearInterpolator = new LinearInterpolator();
        // The pivot is at the image centre (0.5 of its own size), so the image spins in place.
        mRotateAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(linearInterpolator);
        mRotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
        mRotateAnimation.setFillAfter(true);

        mResetRotateAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mResetRotateAnimation.setInterpolator(linearInterpolator);
        mResetRotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);


        mHeaderImage.setImageResource(R.drawable.video_refresh_circle);

        // Pull and release share the same text, so only the arrow flip marks the move between
        // those two states.
        mPullLabel = "上拉加载更多";
        mRefreshingLabel = "加载中...";
        mReleaseLabel = "上拉加载更多";

        // This value sets the alpha byte to 0xff, so the colour is fully opaque.
        setTextColor(ColorStateList.valueOf(0xfff3f3f3));

        // Puts the view into its idle look at once, which also hides the still-empty sub-label.
        reset();


    }

    @Override
    public void pulling(int pullDistance) {
    }

    @Override
    public void reset() {

        // Labels pass through Html.fromHtml, so markup in a label given to setPullLabel and the
        // other setters is rendered rather than shown as text.
        mHeaderText.setText(Html.fromHtml(mPullLabel));
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.GONE);

        // Sub-label visibility follows its current text, so text set earlier by setSubHeaderText
        // shows again after refreshing hid it.
        if (TextUtils.isEmpty(mSubHeaderText.getText())) {
            mSubHeaderText.setVisibility(View.GONE);
        } else {
            mSubHeaderText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void releaseToRefresh() {
        mHeaderText.setText(Html.fromHtml(mReleaseLabel));
        // Clearing first drops any half-run rotation so the new one starts from its own start
        // angle.
        mHeaderImage.clearAnimation();
        mHeaderImage.startAnimation(mRotateAnimation);
    }

    @Override
    public void refreshing() {
        mHeaderText.setText(Html.fromHtml(mRefreshingLabel));
        mHeaderImage.clearAnimation();
        // INVISIBLE, unlike GONE, keeps the image's space in the layout while the progress bar
        // shows.
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);

        mSubHeaderText.setVisibility(View.GONE);

    }

    @Override
    public void pullToRefresh() {
        mHeaderText.setText(Html.fromHtml(mPullLabel));
        mHeaderImage.clearAnimation();
        mHeaderImage.startAnimation(mResetRotateAnimation);
    }

    @Override
    public void setPullLabel(String pullLabel) {
        // The label is only stored here; the new text appears at the next state change.
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(String refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(String releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    public void setTextColor(ColorStateList color) {
        mHeaderText.setTextColor(color);
        mSubHeaderText.setTextColor(color);
    }

    /**
     * A plain colour int is wrapped as a single-state list. It must carry an alpha byte, because
     * 0xf3f3f3 alone has alpha 0 and draws transparent text.
     */
    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    @Override
    public void setSubHeaderText(CharSequence label) {
        // Empty or null input hides the sub-label without clearing its previous text.
        if (TextUtils.isEmpty(label)) {
            mSubHeaderText.setVisibility(View.GONE);
        } else {
            mSubHeaderText.setText(label);
            mSubHeaderText.setVisibility(View.VISIBLE);
        }
    }
}
