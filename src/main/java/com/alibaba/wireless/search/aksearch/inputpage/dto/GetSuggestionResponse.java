/*
 * Wraps a GetSuggestionDto as the body of an MTOP response. The overridden getData returns it
 * typed as Object, so callers must cast it back to read it.
 */
package com.alibaba.wireless.search.aksearch.inputpage.dto;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetSuggestionResponse extends BaseOutDo {

    private GetSuggestionDto data;

    @Override
    public Object getData() {
        return this.data;
    }

    public void setData(GetSuggestionDto data) {
        this.data = data;
    }
}
