// Stand-in for the white-page detector's view description (com.taobao.monitor.terminator.ui.uielement):
// a image view and what it shows (none while it has no picture).
package com.taobao.monitor.terminator.ui.uielement;

public class ImageElement extends BaseElement {

    private String src;

    public ImageElement(BaseInfo baseInfo) {
        super(baseInfo);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public String type() {
        return "image";
    }

    @Override
    public String extend() {
        return src;
    }
}
