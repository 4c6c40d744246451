/*
 * Event object pairing a type string with a URL, both kept in public fields.
 */
package com.alibaba.wireless.search.aksearch.similarpage.event;

public class SimilarChangeTabEvent {
    public String type;
    public String url;
    public SimilarChangeTabEvent(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
