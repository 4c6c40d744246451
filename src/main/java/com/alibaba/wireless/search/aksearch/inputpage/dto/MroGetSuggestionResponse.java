/*
 * Wraps a MroGetSuggestionDto as an MTOP response body. getData returns it as Object, so readers
 * cast it back to the MRO type.
 */
package com.alibaba.wireless.search.aksearch.inputpage.dto;

import mtopsdk.mtop.domain.BaseOutDo;

public class MroGetSuggestionResponse extends BaseOutDo {

    private MroGetSuggestionDto data;

    @Override
    public Object getData() {
        return this.data;
    }

    public void setData(MroGetSuggestionDto data) {
        this.data = data;
    }
}
