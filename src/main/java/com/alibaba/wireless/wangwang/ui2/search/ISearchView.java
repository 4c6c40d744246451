package com.alibaba.wireless.wangwang.ui2.search;

import android.content.Context;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;

import java.util.List;

/**
 * The search page a SearchPresenter shows its results on.
 */
public interface ISearchView {
    Context getContext();

    void setData(List<IBaseData> list, String key);
}
