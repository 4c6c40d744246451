/*
 * Holds a paged supplier list fetched through an Mtop API and exposes it for binding. transferData
 * caches each response as the current one. mergePage folds the next page into the current page by
 * taking its pagination and appending its suppliers. The accessors read from that cached response.
 * reloadWithoutReq puts the cached response back into dataMap and calls updateData, with no new
 * request.
 */
package com.alibaba.wireless.favorite.supplier.model;

import androidx.annotation.NonNull;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class SupplierInterestsModel extends MtopModelSupport {
    private SupplierInterestsResponseData response;

    public SupplierInterestsModel(@NonNull MtopApi api) {
        super(api);
    }

    @Override
    @NonNull
    public Object transferData(@NonNull Object data) {
        response = (SupplierInterestsResponseData) data;
        return response;
    }

    @Override
    public void mergePage(@NonNull Object nowPage, @NonNull Object nextPage) {
        SupplierInterestsResponseData prevData = (SupplierInterestsResponseData) nowPage;
        SupplierInterestsResponseData curData = (SupplierInterestsResponseData) nextPage;
        // Pagination from the newer page replaces the old one, so hasMore and getCurPage follow
        // the latest page loaded.
        if(null != curData.pagination){
            prevData.pagination = curData.pagination;
        }
        // If either page has a null supplier list, the next page's suppliers are not appended.
        if(prevData.supplierList != null && curData.supplierList != null) {
            prevData.supplierList.addAll(curData.supplierList);
        }
    }

    /**
     * Returns null when the list is absent or the index is at or past its end.
     */
    public SupplierListModel get(int index) {
        List<SupplierListModel> list = response.supplierList;
        if(list != null && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    public List<SupplierListModel> list(){
        return response == null ? null :response.supplierList;
    }

    public boolean hasMore() {
        // Example: pageNum 2, pageSize 20, total 45 gives 40 < 45, so true; at pageNum 3, 60 >= 45
        // gives false. Pagination must be non-null whenever response is set.
        return  response != null && response.pagination.pageNum * response.pagination.pageSize  < response.pagination.total;
    }

    public int getCurPage() {
        return response != null ? response.pagination.pageNum : 1;
    }

    /**
     * Reports the server's total, not the number of suppliers loaded so far.
     */
    public int size(){
        return response != null ? response.pagination.total : 0;
    }

    public void reloadWithoutReq() {
        dataMap.put(getApi().RESPONSE_DATA_KEY, response);
        updateData();
    }

}
