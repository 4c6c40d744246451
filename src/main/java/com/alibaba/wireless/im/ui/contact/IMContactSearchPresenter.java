/*
 * Ties contact search to the shared SearchPresenter by supplying IMContactSearchModel as its
 * model; the view and login id go straight to the base class.
 */
package com.alibaba.wireless.im.ui.contact;

import com.alibaba.wireless.wangwang.ui2.search.ISearchModel;
import com.alibaba.wireless.wangwang.ui2.search.ISearchView;
import com.alibaba.wireless.wangwang.ui2.search.SearchPresenter;

public class IMContactSearchPresenter extends SearchPresenter {
    public IMContactSearchPresenter(ISearchView view, String loginId) {
        super(view, loginId);
    }

    @Override
    public ISearchModel createModel() {
        return new IMContactSearchModel();
    }
}
