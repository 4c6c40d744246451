package com.alibaba.wireless.roc.render;

import com.alibaba.wireless.roc.model.PageConfigDO;

/**
 * Told how a ROC page's render goes: loading, no data, no network, the page config to render,
 * render done, refresh. getOldPageDO hands back the page rendered last.
 */
public interface IPageRenderListener {
    void onNoData();

    void onNoNet();

    void onLoading();

    void onLoaded();

    void onRenderPage(PageConfigDO pageConfigDO);

    void onRenderCompleted();

    void onRefreshPage();

    PageConfigDO getOldPageDO();
}
