// Stand-in for the white-page detector's view description (com.taobao.monitor.terminator.ui.uielement):
// a view whose content could not be read.
package com.taobao.monitor.terminator.ui.uielement;

public class NullElement extends BaseElement {

    public NullElement(BaseInfo baseInfo) {
        super(baseInfo);
    }

    @Override
    public String type() {
        return "null";
    }

    @Override
    public String extend() {
        return null;
    }
}
