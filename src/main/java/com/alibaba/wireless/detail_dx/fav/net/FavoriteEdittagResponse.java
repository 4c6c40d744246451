package com.alibaba.wireless.detail_dx.fav.net;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply to the favorite tag edit: only its "ret" list ("SUCCESS::..." or "CODE::message") is read.
 */
public class FavoriteEdittagResponse extends BaseOutDo {
    private Object data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
