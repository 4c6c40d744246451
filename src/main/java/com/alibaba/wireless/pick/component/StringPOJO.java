package com.alibaba.wireless.pick.component;

import com.alibaba.wireless.mvvm.util.UIField;

/**
 * One tag of a card: its text and the color it is drawn in.
 */
public class StringPOJO {
    @UIField
    public String text;

    @UIField
    public String color;

    public StringPOJO(String text, String color) {
        this.text = text;
        this.color = color;
    }
}
