/*
 * Hosts the feedback commit view inside a merge layout and ties that child's lifecycle to this
 * view's window attachment. Each attach looks the child up again, makes it visible and calls its
 * onResume. Each detach calls its onDestroy. The layout returned from onCreateView must contain a
 * view with id myAli_feedback_commit_view, since initView casts it and uses it directly.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.view.mergeview.LinearLayoutMergeView;

public class FeedbackView extends LinearLayoutMergeView {
    /**
     * Holds this class's fully qualified name as a string constant.
     */
    public static final String FEEDBACK_BASEVIEW_KEY = "com.alibaba.wireless.workbench.myali.homepage.view.FeedbackView";
    private FeedbackCommitView mFeedbackCommitView;
    public FeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView();
        if(mFeedbackCommitView!=null){
            mFeedbackCommitView.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mFeedbackCommitView!=null){
            mFeedbackCommitView.onDestroy();
        }
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_myali_setting_feedback_view_layout;
    }

    public void initView() {
        // The child is looked up again on every attach, so the field always refers to the view in
        // the current layout.
        mFeedbackCommitView = (FeedbackCommitView) findViewById(R.id.myAli_feedback_commit_view);
        mFeedbackCommitView.setVisibility(View.VISIBLE);
    }

    public void reLoading() {

    }

}
