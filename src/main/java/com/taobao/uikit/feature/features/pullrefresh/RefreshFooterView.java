/*
 * Builds a vertical footer whose middle row holds a 28dp progress bar stacked with a hint text,
 * then a status text, with an optional caller view placed above or below that row. All children
 * are created once in the constructor. The setters then recolor or reconfigure them, and the
 * getters hand the same child views out so outside code can update them. Every size is given in dp
 * and turned into pixels with the display density.
 */
package com.taobao.uikit.feature.features.pullrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * RefreshFooterView
 * 进度条、图标文字和刷新状态提示语，可附加自定义view
 */
@SuppressLint("ViewConstructor")
public class RefreshFooterView extends LinearLayout{

    // 进度条
    private CustomProgressBar mProgressbar;

    // 刷新状态提示语
    private TextView mRefreshState;

    // 拉动图标
    private TextView mArrow;

    /**
     * 构建 footer view
     * @param context
     * @param customHintString 显示在mArrow中的文字资源id，为0时不显示
     * @param customExtraView 自定义view，可为null
     * @param addBefore 为true时customExtraView加在进度条上方，否则加在下方
     */
    public RefreshFooterView(final Context context, final int customHintString, final View customExtraView, final boolean addBefore) {
        super(context);
        init(context, customHintString, customExtraView, addBefore);
    }

    /**
     * 初始化界面
     * 一行为进度条与提示语，customExtraView加在这一行的上方或下方
     */
    @SuppressWarnings("ResourceType")
    private void init(final Context context, final int customHintString, final View customExtraView, boolean addBefore) {
        // Density converts the dp constants to pixels: at density 2.0 the 28dp progress bar
        // becomes 56 px and the 32dp top padding becomes 64 px.
        final float scale = getResources().getDisplayMetrics().density;

        RefreshFooterView.this.setOrientation(VERTICAL);
        RefreshFooterView.this.setGravity(Gravity.CENTER);

        final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        // Adding the extra view before the row puts it above the row in the vertical order. The
        // same layoutParams are reused by the later add, but only one of the two branches can run
        // for a given addBefore.
        if (customExtraView != null && addBefore) {
            RefreshFooterView.this.addView(customExtraView, layoutParams);
        }

        final LinearLayout circleProcesIcon = new LinearLayout(context);
        circleProcesIcon.setGravity(Gravity.CENTER);
        circleProcesIcon.setOrientation(HORIZONTAL);
        // Puts 32dp of space above the row and 24dp below it.
        circleProcesIcon.setPadding(0, (int) (32 * scale), 0, (int) (24 * scale));


        RefreshFooterView.this.addView(circleProcesIcon, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 创建进度条的容器
        FrameLayout iconContainer = new FrameLayout(context);
        // The FrameLayout puts the hint text and the progress bar in one cell. The arrow is added
        // first and the progress bar second, so the bar is drawn over the centered text.
        circleProcesIcon.addView(iconContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mArrow = new TextView(context);
        FrameLayout.LayoutParams arrowLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLayoutParams.gravity = Gravity.CENTER;
        iconContainer.addView(mArrow, arrowLayoutParams);

        mArrow.setIncludeFontPadding(false);
        mArrow.setTextColor(0xff999999);
        // A value of 0 leaves the hint empty. Any other value must be a valid string resource id,
        // or getString throws Resources.NotFoundException.
        mArrow.setText(customHintString == 0? "":getContext().getResources().getString(customHintString));

        mProgressbar = new CustomProgressBar(context);
        FrameLayout.LayoutParams pbLayoutParams = new FrameLayout.LayoutParams((int) (28 * scale), (int) (28 * scale));
        pbLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        iconContainer.addView(mProgressbar, pbLayoutParams);

        mRefreshState = new TextView(context);
        // Initial label only; outside code can replace it through getRefreshStateText.
        mRefreshState.setText("下拉刷新");
        mRefreshState.setTextSize(12);
        mRefreshState.setTextColor(0xff999999);


        // The width is fixed at 100dp below, so a long status wraps onto at most three lines.
        mRefreshState.setMaxLines(3);

        LinearLayout.LayoutParams refreshLayoutParams = new LinearLayout.LayoutParams((int) (100 * scale), LayoutParams.WRAP_CONTENT);
        // Leaves a 10dp gap between the progress cell and the status text.
        refreshLayoutParams.leftMargin = (int) (10 * scale);

        // 加到container里
        circleProcesIcon.addView(mRefreshState, refreshLayoutParams);
        // Adding the extra view after the row places it below the row.
        if (customExtraView != null && !addBefore) {
            RefreshFooterView.this.addView(customExtraView, layoutParams);
        }
    }

    /**
     * Recolors only the progress bar; setRefreshViewColor also recolors both texts.
     */
    public void setProgressBarColor(int color) {
        if (mProgressbar != null) {
            mProgressbar.setPaintColor(color);
        }
    }

    public void setRefreshViewColor(int color) {
        if (mProgressbar != null) {
            mProgressbar.setPaintColor(color);
        }
        if (mRefreshState != null) {
            mRefreshState.setTextColor(color);
        }
        if (mArrow != null) {
            mArrow.setTextColor(color);
        }
    }

    /**
     * No null check is needed, because init always assigns mProgressbar.
     */
    public void setProgressBarInitState(boolean isInit) {
        mProgressbar.isInitShow(isInit);
    }

    public TextView getArrow() {
        return mArrow;
    }

    public CustomProgressBar getProgressbar() {
        return mProgressbar;
    }

    public TextView getRefreshStateText() {
        return mRefreshState;
    }

    /**
     * Passes the pull distance on to the progress bar unchanged.
     */
    public void setPullDownDistance(int pullDownDistance) {
        mProgressbar.setPullDownDistance(pullDownDistance);
    }
}
