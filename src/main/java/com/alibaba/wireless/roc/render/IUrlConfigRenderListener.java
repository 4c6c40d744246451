package com.alibaba.wireless.roc.render;

import com.alibaba.wireless.roc.model.PageConfigDO;

/**
 * Told how a page rendered from its url config goes.
 */
public interface IUrlConfigRenderListener {
    void onNoData();

    void onNoNet();

    void onLoading();

    void onLoaded();

    void onRenderPage(PageConfigDO pageConfigDO);

    void onRenderCompleted();

    void onRefreshPage();
}
