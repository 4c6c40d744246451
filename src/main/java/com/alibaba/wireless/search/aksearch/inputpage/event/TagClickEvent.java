/*
 * Records a tapped keyword tag and where it came from, either the history list or the hot-keyword
 * list. Both values are set once.
 */
package com.alibaba.wireless.search.aksearch.inputpage.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TagClickEvent {

    private String keyword;
    private String source;

    public TagClickEvent(String keyword, @Source String source) {
        this.keyword = keyword;
        this.source = source;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSource() {
        return source;
    }

    /**
     * Allowed values for the source argument. Retention is SOURCE only, so the constructor accepts
     * any string.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        String HISTORY = "history";
        String HOT_KEYWORD = "hot_keyword";
    }
}
