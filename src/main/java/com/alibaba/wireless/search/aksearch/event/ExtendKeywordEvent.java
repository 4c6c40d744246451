/*
 * Event payload carrying a keyword to add to the search and one to remove. Either may be null;
 * DXWindow_selectedEventHandler sets only the extend keyword.
 */
package com.alibaba.wireless.search.aksearch.event;

public class ExtendKeywordEvent {
    private String extendKeyword;
    private String deleteKeyword;

    public String getExtendKeyword() {
        return extendKeyword;
    }

    public void setExtendKeyword(String extendKeyword) {
        this.extendKeyword = extendKeyword;
    }

    public String getDeleteKeyword() {
        return deleteKeyword;
    }

    public void setDeleteKeyword(String deleteKeyword) {
        this.deleteKeyword = deleteKeyword;
    }
}
