// Stand-in for the white-page detector's view description (com.taobao.monitor.terminator.ui.uielement):
// a web view and its page address.
package com.taobao.monitor.terminator.ui.uielement;

public class WebElement extends BaseElement {

    private String url;

    public WebElement(BaseInfo baseInfo) {
        super(baseInfo);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String type() {
        return "web";
    }

    @Override
    public String extend() {
        return url;
    }
}
