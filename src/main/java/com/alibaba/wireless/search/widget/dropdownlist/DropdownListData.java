package com.alibaba.wireless.search.widget.dropdownlist;

/**
 * One entry of a DropdownListView: the text its list row and its selected label show.
 */
public class DropdownListData {

    private final String txt;

    public DropdownListData(String txt) {
        this.txt = txt;
    }

    public String getTxt() {
        return txt;
    }
}
