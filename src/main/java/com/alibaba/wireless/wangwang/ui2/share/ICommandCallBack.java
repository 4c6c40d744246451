package com.alibaba.wireless.wangwang.ui2.share;

import android.view.View;

/**
 * What a tap on one IM search or share row does: position and view of the row, its data, the
 * message or item it came from and the keyword searched.
 */
public interface ICommandCallBack {
    void execute(int position, View view, IBaseData data, ExecuteOriginalData originalData, String key);
}
