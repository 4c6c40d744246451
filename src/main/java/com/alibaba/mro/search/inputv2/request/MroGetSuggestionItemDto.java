/*
 * A suggestion item that extends GetSuggestionItemDto with one extra string field, oneSugPc,
 * exposed through a getter and setter.
 */
package com.alibaba.mro.search.inputv2.request;

import com.alibaba.wireless.search.aksearch.inputpage.dto.GetSuggestionItemDto;

/**
 * Mro：联想词推荐item
 *
 */
public class MroGetSuggestionItemDto extends GetSuggestionItemDto{
    private String oneSugPc;

    public String getOneSugPc() {
        return oneSugPc;
    }

    public void setOneSugPc(String oneSugPc) {
        this.oneSugPc = oneSugPc;
    }
}
