/*
 * Shows a no-network panel in place of the layout's other children, with the same show and hide
 * steps as the other state layouts. All three clickable parts call this layout's onClick. The
 * settings button opens the system settings screen, and the other two go to the retry listener.
 * The retry label is set through a posted Runnable.
 */
package com.alibaba.wireless.widget.layout;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.Handler_;

/**
 * 	带"无网络"处理的基类布局
 * 
 */
public class NoNetLinearLayout extends CommonErrorLinearLayout implements NoNetView {

    public NoNetLinearLayout(Context context) {
        this(context, null);
    }

    public NoNetLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        view = (LinearLayout) inflate(context, R.layout.divine_common_no_net_layout, null);
        view.setVisibility(View.GONE);
        view.setBackgroundColor(0xfff5f5f5);
        // Registering the settings button here is what lets onClick intercept it; the two retry
        // parts fall through to the base listener.
        view.findViewById(R.id.v5_try_btn_nonet).setOnClickListener(this);
        view.findViewById(R.id.v5_no_net_try_all).setOnClickListener(this);
        view.findViewById(R.id.v5_no_net_set_button).setOnClickListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(view, params);
    }

    @Override
    public void showNoNetView() {
        hideAllView();
        setVisibility(View.VISIBLE);
        this.view.setVisibility(View.VISIBLE);
    }

    /**
     * 功能描述 :隐藏无网络视图
     */
    @Override
    public void hideNoNetView() {
        showAllView();
        this.view.setVisibility(View.GONE);
    }

    /**
     * 功能描述 :设置重试按钮监听
     *
     * @param listener
     */
    @Override
    public void setOnNoNetRetryBtnClick(OnClickListener listener) {
        this.setOnBtnClickListener(listener);
    }

    @Override
    public void setNoNetRetryBtnTitle(final String txt) {
        // Targets the text view v5_no_net_try_txt rather than the retry button; the lookup and the
        // set both happen when the Runnable runs.
        Handler_.getInstance()
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) NoNetLinearLayout.this
                                        .findViewById(R.id.v5_no_net_try_txt)).setText(txt);
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        // Clicks on the settings button never reach the retry listener.
        if (v.getId() == R.id.v5_no_net_set_button) {
            // 开启系统设置
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            this.getContext().startActivity(intent);
        } else {
            super.onClick(v);
        }
    }

}
