package com.alibaba.wireless.wangwang.ui2;

import android.view.View;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;

/** A tap (or long press) on a row of an IM list, with the row's data. */
public interface ItemClick {
    void onItemClick(int position, View view, IBaseData data);
}
