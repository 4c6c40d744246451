package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.List;

/** Where a media viewer model hands its items: the first load with the item to show, later refreshes, or a failure. */
public interface IMessageLoadCallback {

    void onSuccess(List<ImageItem> messageVOList, int targetIndex);

    void onRefresh(List<ImageItem> messageVOList);

    void onFail(String errCode, String failInfo, Object extra);
}
