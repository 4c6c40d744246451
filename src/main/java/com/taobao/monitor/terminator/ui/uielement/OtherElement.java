// Stand-in for the white-page detector's view description (com.taobao.monitor.terminator.ui.uielement):
// any other view and its description or class name.
package com.taobao.monitor.terminator.ui.uielement;

public class OtherElement extends BaseElement {

    private String extend;

    public OtherElement(BaseInfo baseInfo) {
        super(baseInfo);
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    @Override
    public String type() {
        return "other";
    }

    @Override
    public String extend() {
        return extend;
    }
}
