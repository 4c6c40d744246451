package com.alibaba.wireless.wangwang.uikit.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.nav.Navn;

/**
 * The chat's title bar: the other side's name with its online status, a label under it (company
 * or relation, opening its page when it has one) and a detail entry at the right.
 */
public class AliChatTitleView extends LinearLayout {
    protected final LinearLayout infoView;
    protected final TextView titleView;
    protected final TextView statusView;
    protected final TextView labelView;
    protected final TextView detailView;

    public AliChatTitleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        infoView = new LinearLayout(context);
        infoView.setOrientation(VERTICAL);
        LinearLayout nameRow = new LinearLayout(context);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(17);
        titleView.setSingleLine();
        statusView = new TextView(context);
        statusView.setTextSize(12);
        statusView.setPadding(12, 0, 0, 0);
        statusView.setVisibility(GONE);
        nameRow.addView(titleView);
        nameRow.addView(statusView);
        labelView = new TextView(context);
        labelView.setTextColor(0xFF666666);
        labelView.setTextSize(12);
        labelView.setSingleLine();
        infoView.addView(nameRow);
        infoView.addView(labelView);
        addView(infoView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        detailView = new TextView(context);
        detailView.setText("详情");
        detailView.setTextColor(0xFF333333);
        detailView.setPadding(24, 0, 24, 0);
        addView(detailView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDetailViewClickListener(OnClickListener listener) {
        detailView.setOnClickListener(listener);
    }

    /** The label; with a url a tap on it opens that page. */
    public void setLabel(String name, final String url) {
        labelView.setText(name);
        if (TextUtils.isEmpty(url)) {
            labelView.setOnClickListener(null);
            labelView.setClickable(false);
        } else {
            labelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navn.from(v.getContext()).to(Uri.parse(url));
                }
            });
        }
    }

    public void setOnlineStatus(boolean online) {
        statusView.setText(online ? "在线" : "离线");
        statusView.setTextColor(online ? 0xFF32B432 : 0xFF999999);
        statusView.setVisibility(VISIBLE);
    }
}
