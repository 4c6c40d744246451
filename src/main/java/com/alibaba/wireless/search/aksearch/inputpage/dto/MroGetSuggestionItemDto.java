/*
 * A suggestion item that adds one string, oneSugPc, to the fields it inherits from
 * GetSuggestionItemDto.
 */
package com.alibaba.wireless.search.aksearch.inputpage.dto;

public class MroGetSuggestionItemDto extends GetSuggestionItemDto {

    private String oneSugPc;

    public String getOneSugPc() {
        return oneSugPc;
    }

    public void setOneSugPc(String oneSugPc) {
        this.oneSugPc = oneSugPc;
    }
}
