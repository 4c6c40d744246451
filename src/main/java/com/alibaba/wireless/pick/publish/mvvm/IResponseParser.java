package com.alibaba.wireless.pick.publish.mvvm;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;

import java.util.List;

/** Turns an offer-list response into list rows and merges its pages. */
public interface IResponseParser {

    int getTotal();

    int getMaxPage();

    List<ViewModelPOJO> transferData(Object mtopRequestResult);

    boolean hasMore();

    void mergePage(Object lastPageData, Object pageData);
}
