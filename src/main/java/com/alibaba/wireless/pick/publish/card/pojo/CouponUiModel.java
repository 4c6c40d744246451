/*
 * Holds the observable list of coupon view models used for binding. build converts coupons from a
 * start offset, replacing the list on page 1 and appending on later pages.
 */
package com.alibaba.wireless.pick.publish.card.pojo;

import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.pick.publish.card.model.CouponModel;

import java.util.ArrayList;
import java.util.List;

public class CouponUiModel {
    private OBListField list = new OBListField();
    private int mPageId;
    private int mPageSize;

    public int size() {
        return list.get() == null ? 0 : list.get().size();
    }

    public boolean hasData() {
        return list.get() != null && list.get().size() > 0;
    }

    public void build(List<CouponModel> pColumnList, int pageId, int pageSize, int offset) {
        this.mPageId = pageId;
        this.mPageSize = pageSize;
        if (pageId == 1) {
            offset = 0;
        }
        // Number of new coupons. With 15 coupons and offset 10, len is 5. Zero or less leaves the
        // list untouched.
        int len = pColumnList.size() - offset;
        if (len <= 0) {
            return;
        }
        List couponViewModels = new ArrayList<>(len);
        for (int i = offset; i < pColumnList.size(); i++) {
            couponViewModels.add(POJOBuilder.build(new CouponViewModel(pColumnList.get(i))));
        }

        // Page 1 replaces the whole list, dropping rows from any earlier load; other pages append.
        if (pageId == 1) {
            list.set(couponViewModels);
        } else {
            list.addAll(couponViewModels);
        }
    }
}
