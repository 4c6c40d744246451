// Stand-in for the Taobao uikit error view (com.taobao.uikit.extend.component.TBErrorView): an icon
// (id uik_error_icon), a title and a subtitle, stacked in the middle; the status picks nothing else.
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TBErrorView extends LinearLayout {
    public enum Status {
        STATUS_EMPTY, STATUS_ERROR
    }

    private final TextView mTitle;
    private final TextView mSubTitle;
    private Status mStatus = Status.STATUS_ERROR;

    public TBErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TUrlImageView icon = new TUrlImageView(context);
        icon.setId(context.getResources().getIdentifier("uik_error_icon", "id", context.getPackageName()));
        addView(icon);
        mTitle = new TextView(context);
        addView(mTitle);
        mSubTitle = new TextView(context);
        addView(mSubTitle);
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
