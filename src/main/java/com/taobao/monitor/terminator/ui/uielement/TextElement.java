// Stand-in for the white-page detector's view description (com.taobao.monitor.terminator.ui.uielement):
// a text view and its text.
package com.taobao.monitor.terminator.ui.uielement;

public class TextElement extends BaseElement {

    private String text;

    public TextElement(BaseInfo baseInfo) {
        super(baseInfo);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String type() {
        return "text";
    }

    @Override
    public String extend() {
        return text;
    }
}
