/*
 * Event object for what happened to the search-history view, such as clear, expand or expose. It
 * carries the history keywords involved. Both values are fixed at construction and only read
 * afterwards.
 */
package com.alibaba.wireless.search.aksearch.inputpage.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class HistoryViewEvent {

    private String event;
    private List<String> historyKeywords;

    public HistoryViewEvent(@HistoryViewEvent.Event String event, List<String> historyKeywords) {
        this.event = event;
        this.historyKeywords = historyKeywords;
    }

    public String getEvent() {
        return event;
    }

    public List<String> getHistoryKeywords() {
        return this.historyKeywords;
    }

    /**
     * With SOURCE retention the annotation is dropped after compiling. It only marks the
     * constructor argument as one of these constants, and the constructor stores any string given.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Event {
        String CLEAR = "clear";
        String EXPAND = "expand";
        String EXPOSE = "expose";
    }
}
