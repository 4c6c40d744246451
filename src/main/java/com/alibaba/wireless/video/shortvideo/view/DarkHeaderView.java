/*
 * Pull-to-refresh header that reacts to only two states. refreshing shows a spinning icon with a
 * loading label, and reset returns to the still pull icon with the pull label. Both calls only
 * post a message to a handler on the main looper, so the view changes run on the UI thread, in
 * call order, some time after the call returns. The label setters and pull callbacks do nothing,
 * so the header texts stay fixed.
 */
package com.alibaba.wireless.video.shortvideo.view;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

public class DarkHeaderView extends RefreshBaseView {
    private TextView refreshStateTextView;
    private View pullView, refreshingView;
    private RotateAnimation refreshingAnimation;
    private static final int HEADER_REFRESHING = 0;
    private static final int HEADER_RESET = 1;
    private static final int HEADER_ANIMATION_START = 2;
    private static final int DURATION = 300;

    public DarkHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public DarkHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DarkHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @Override
    public void pullToRefresh() {
    }

    @Override
    public void releaseToRefresh() {

    }

    @Override
    public void reset() {
        // Posting instead of touching views directly lets reset be called from a non-UI thread.
        safeHandler.obtainMessage(HEADER_RESET).sendToTarget();
    }

    @Override
    public void setPullLabel(String pullLabel) {

    }

    @Override
    public void setRefreshingLabel(String refreshingLabel) {

    }

    @Override
    public void pulling(int scrollHeight) {
    }

    @Override
    public void refreshing() {
        safeHandler.obtainMessage(HEADER_REFRESHING).sendToTarget();
    }

    @Override
    public void setReleaseLabel(String releaseLabel) {

    }

    private void initViews(Context context) {
        // Sets the idle label and pull icon directly rather than through the handler, so the
        // header looks idle as soon as it is built.
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dark_pull_to_refresh, this);
        pullView = header.findViewById(R.id.pull_icon);
        refreshStateTextView = header.findViewById(R.id.state_tv);
        refreshingView = header.findViewById(R.id.refreshing_icon);
        // The cast requires the animation resource's root to be a rotate animation; any other type
        // throws ClassCastException here.
        refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.video_refresh_rotating);
        refreshStateTextView.setText("下拉刷新");
        pullView.clearAnimation();
        pullView.setVisibility(View.VISIBLE);
    }

    /**
     * Field initializers run after super() returns and before the constructor body, so the handler
     * already exists when initViews and later state calls run.
     */
    private SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HEADER_REFRESHING:
                    // Clears both icons before the spin starts, so a repeated refreshing restarts
                    // the rotation from its start.
                    pullView.clearAnimation();
                    refreshingView.clearAnimation();
                    refreshingView.setVisibility(View.VISIBLE);
                    pullView.setVisibility(View.INVISIBLE);

                    refreshingView.startAnimation(refreshingAnimation);
                    refreshStateTextView.setText("加载中...");
                    break;
                case HEADER_RESET:
                    refreshStateTextView.setText("下拉刷新");
                    pullView.clearAnimation();
                    refreshingView.clearAnimation();
                    // Reset hides refreshingView so only the pull icon shows in the idle header.
                    refreshingView.setVisibility(View.INVISIBLE);
                    pullView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

}
