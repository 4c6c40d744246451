package com.alibaba.wireless.favorite.support;

/**
 * Posted on the view model's bus each time the text of a tag input changes; carries that text.
 */
public class TagContentChangeEvent {

    private final String tagContent;

    public TagContentChangeEvent(String tagContent) {
        this.tagContent = tagContent;
    }

    public String getTagContent() {
        return tagContent;
    }
}
