package com.alibaba.wireless.workbench.myali.request;

import java.util.List;

/**
 * The feedback categories the server offers.
 */
public class CategoryQueryInfoResult {
    private List<SuggestionCategory> suggestionCategories;

    public List<SuggestionCategory> getSuggestionCategories() {
        return suggestionCategories;
    }

    public void setSuggestionCategories(List<SuggestionCategory> suggestionCategories) {
        this.suggestionCategories = suggestionCategories;
    }
}
