/*
 * Response envelope that extends BaseOutDo and narrows getData to UniversalResponseData, whose
 * single result field is read through getResult.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class UniversalResponse extends BaseOutDo {

    private UniversalResponseData data;


    @Override
    public UniversalResponseData getData() {
        return data;
    }

    public void setData(UniversalResponseData data) {
        this.data = data;
    }
}
