/*
 * Click handler for search results that opens a detail page based on the item's data type: friend
 * detail for 1 and tribe detail for 2. Other types, a null view or null data do nothing.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

public class GotoDetailSearchClickCallBack implements ICommandCallBack {


    public GotoDetailSearchClickCallBack() {

    }

    @Override
    public void execute(final int positon, View view, final IBaseData data, ExecuteOriginalData originalData, String key) {
        if (view == null || data == null) {
            return;
        }
        // 1: contact, 2: tribe
        if (data.getDataType() == 1) {
            WWNavUtil.goFriendDetail(view.getContext(), data.getID());
        } else if (data.getDataType() == 2) {
            // The view's context must be an Activity, because it is cast before navigating.
            WWNavUtil.startActivityToTribeDetail((Activity) view.getContext(), data.getID());
        }
    }
}
