/*
 * Response payload for suggestions: a result list of suggestion items that starts empty, so it is
 * non-null unless setResult stores null.
 */
package com.alibaba.mro.search.inputv2.request;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mro：提示
 *
 */

public class MroGetSuggestionDto implements IMTOPDataObject {
    private List<MroGetSuggestionItemDto> result = new ArrayList<>();

    public List<MroGetSuggestionItemDto> getResult() {
        return result;
    }

    public void setResult(List<MroGetSuggestionItemDto> result) {
        this.result = result;
    }
}
