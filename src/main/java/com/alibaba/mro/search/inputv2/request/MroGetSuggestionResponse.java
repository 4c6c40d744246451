/*
 * Response wrapper that the proxy parses suggestion replies into; getData returns the
 * MroGetSuggestionDto typed as Object.
 */
package com.alibaba.mro.search.inputv2.request;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Mro：返回联想词
 *
 */
public class MroGetSuggestionResponse  extends BaseOutDo {

    private MroGetSuggestionDto data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(MroGetSuggestionDto data) {
        this.data = data;
    }
}
