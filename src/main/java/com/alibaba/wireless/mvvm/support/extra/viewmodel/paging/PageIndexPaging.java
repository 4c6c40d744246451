/*
 * Builds page-number paging parameters: the page counter starts at 1 or at a given value and
 * advances by one each time a page of data is processed, while a refresh always asks for page "1".
 */
package com.alibaba.wireless.mvvm.support.extra.viewmodel.paging;

/**
 * 适收上传pageIndex字段的分页参数
 * 
 *
 */
public class PageIndexPaging<Item,Data> implements IPaging<Item,Data> {

    private int page = 1;

    public PageIndexPaging(){
    }

    public PageIndexPaging(int page){
        this.page = page;
    }

    @Override
    public void processItem(Item old, Item newItem) {
    }

    @Override
    public void processData(Data data) {
        // Runs after each loaded page, so the next getLoadMorePage call returns the following
        // number: starting at 1, one processed page makes it return "2".
        page++;
    }

    @Override
    public String getLoadMorePage() {
        return String.valueOf(page);
    }

    @Override
    public String getRefreshPage() {
        return "1";
    }

    @Override
    public boolean endPaging() {
        return true;
    }
}
