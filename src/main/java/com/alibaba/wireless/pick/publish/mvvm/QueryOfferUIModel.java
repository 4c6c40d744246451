package com.alibaba.wireless.pick.publish.mvvm;

import com.alibaba.wireless.mvvm.OBListField;

/** The offer-choosing list as the page binds it ($list). */
public class QueryOfferUIModel {
    private OBListField list = new OBListField();

    public OBListField getList() {
        return list;
    }
}
