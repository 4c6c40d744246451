package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;

import java.util.List;

/**
 * Where a search page's rows come from: all searchable rows, and the rows shown before any key.
 */
public interface ISearchModel {
    List<IBaseData> getData(String loginId);

    List<IBaseData> getDefaultData(String loginId);
}
