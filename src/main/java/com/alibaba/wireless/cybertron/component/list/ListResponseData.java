package com.alibaba.wireless.cybertron.component.list;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The response of a list component's data api: its data is the list component's data itself
 * (the item list under the component's data key, paging and the rest), which the pagings and
 * list components read as ListComponentData.
 */
public class ListResponseData extends BaseOutDo {

    private ListComponentData data;

    @Override
    public ListComponentData getData() {
        return data;
    }

    public void setData(ListComponentData data) {
        this.data = data;
    }
}
