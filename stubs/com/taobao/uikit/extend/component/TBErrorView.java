// Stand-in for the Taobao uikit error view (com.taobao.uikit.extend.component.TBErrorView): an icon
// (id uik_error_icon), a title, a subtitle and a left and right button, stacked in the middle; the
// status picks nothing else.
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TBErrorView extends LinearLayout {
    public enum Status {
        STATUS_EMPTY, STATUS_ERROR
    }

    public enum ButtonType {
        BUTTON_LEFT, BUTTON_RIGHT
    }

    private TUrlImageView mIcon;
    private TextView mTitle;
    private TextView mSubTitle;
    private Button mLeftButton;
    private Button mRightButton;
    private Status mStatus = Status.STATUS_ERROR;

    public TBErrorView(Context context) {
        super(context);
        init(context);
    }

    public TBErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new TUrlImageView(context);
        mIcon.setId(context.getResources().getIdentifier("uik_error_icon", "id", context.getPackageName()));
        addView(mIcon);
        mTitle = new TextView(context);
        addView(mTitle);
        mSubTitle = new TextView(context);
        addView(mSubTitle);
        mLeftButton = new Button(context);
        mLeftButton.setVisibility(GONE);
        addView(mLeftButton);
        mRightButton = new Button(context);
        mRightButton.setVisibility(GONE);
        addView(mRightButton);
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setButton(ButtonType type, String text, View.OnClickListener listener) {
        Button button = type == ButtonType.BUTTON_LEFT ? mLeftButton : mRightButton;
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    public void setButtonVisibility(ButtonType type, int visibility) {
        (type == ButtonType.BUTTON_LEFT ? mLeftButton : mRightButton).setVisibility(visibility);
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
    }
}
