/*
 * MTOP response envelope whose getData returns the ActiveRecData body stored by setData.
 */
package com.alibaba.wireless.guess.activeRec.data;

import mtopsdk.mtop.domain.BaseOutDo;

public class ActiveRecResponse extends BaseOutDo{

    private ActiveRecData data;

    @Override
    public ActiveRecData getData() {
        return data;
    }

    public void setData(ActiveRecData data) {
        this.data = data;
    }

}
