/*
 * Reuses the inherited SearchPresenter unchanged and only supplies ContactSearchModel as its data
 * source.
 */
package com.alibaba.wireless.wangwang.ui2.search;

public class ContactSearchPresenter extends SearchPresenter {


    public ContactSearchPresenter(ISearchView searchView, String busId) {
        super(searchView, busId);
    }

    @Override
    public ISearchModel createModel() {
        return new ContactSearchModel();
    }
}
