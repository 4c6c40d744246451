package com.alibaba.wireless.wangwang.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.ui2.talking.mtop.MtopAliWwFootandorderinfoResponseData;

import java.util.List;

/**
 * The seller's panel of a chat: what the buyer last looked at and their orders, with a count each;
 * hidden while both are empty.
 */
public class ReceptionForSellerView extends LinearLayout {
    protected TextView footView;
    protected TextView orderView;

    public ReceptionForSellerView(Context context) {
        this(context, null);
    }

    public ReceptionForSellerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        footView = new TextView(context);
        orderView = new TextView(context);
        footView.setTextColor(0xFF333333);
        orderView.setTextColor(0xFF333333);
        addView(footView);
        addView(orderView);
        setVisibility(View.GONE);
    }

    public void handlerDataArrived(MtopAliWwFootandorderinfoResponseData data) {
        int feet = size(data.getFoot());
        int orders = size(data.getOrder());
        footView.setText("足迹 " + feet + (feet > 0 ? "：" + data.getFoot().get(0) : ""));
        orderView.setText("订单 " + orders + (orders > 0 ? "：" + data.getOrder().get(0) : ""));
        setVisibility(feet + orders > 0 ? View.VISIBLE : View.GONE);
    }

    private static int size(List<String> list) {
        return list == null ? 0 : list.size();
    }
}
