// Stand-in for the white-page detector's view description (com.taobao.monitor.terminator.ui.uielement):
// a progress view and its progress.
package com.taobao.monitor.terminator.ui.uielement;

public class ProgressElement extends BaseElement {

    private String progress;

    public ProgressElement(BaseInfo baseInfo) {
        super(baseInfo);
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    @Override
    public String type() {
        return "progress";
    }

    @Override
    public String extend() {
        return progress;
    }
}
