package com.alibaba.wireless.favorite.supplier.model;

import com.alibaba.wireless.mvvm.util.UIField;

import java.util.List;

/**
 * One page of suppliers the user may be interested in, with the paging state of the query.
 */
public class SupplierInterestsResponseData {

    public Pagination pagination;
    @UIField
    public List<SupplierListModel> supplierList;

    public static class Pagination {
        public int pageNum;
        public int pageSize;
        public int total;
    }
}
