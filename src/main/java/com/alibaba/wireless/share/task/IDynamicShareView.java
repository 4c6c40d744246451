package com.alibaba.wireless.share.task;

import com.alibaba.wireless.share.model.DynamicShareModel;
import com.alibaba.wireless.share.model.ShareButtonModel;

import java.util.List;

/**
 * The share panel as the share tasks see it: states of the request and the data it returns.
 */
public interface IDynamicShareView {
    void onLoading();

    void onNoNet();

    void onNoData();

    void onChannelLoading();

    void onChannelEnter();

    void onChannelExit();

    void onShareDataReturn(DynamicShareModel model);

    void onChannelDataReturn(List<ShareButtonModel> list);

    void onDefaultChannelDataReturn(List<ShareButtonModel> list);
}
