/*
 * Event object for the hot-keyword view, either a change or an exposure. It carries the keywords
 * currently shown, which are set once in the constructor.
 */
package com.alibaba.wireless.search.aksearch.inputpage.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class HotKeywordViewEvent {

    private String event;
    private List<String> showHotKeywords;

    public HotKeywordViewEvent(@HotKeywordViewEvent.Event String event, List<String> showHotKeywords) {
        this.event = event;
        this.showHotKeywords = showHotKeywords;
    }

    public String getEvent() {
        return event;
    }

    public List<String> getShowHotKeywords() {
        return this.showHotKeywords;
    }

    /**
     * These string constants are the values intended for the event argument. SOURCE retention
     * means nothing is checked at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Event {
        String CHANGE = "change";
        String EXPOSE = "expose";
    }
}
