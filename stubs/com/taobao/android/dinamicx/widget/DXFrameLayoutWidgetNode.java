// Stand-in for com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode (DinamicX renderer, not
// served): a layout node whose native view is a FrameLayout.
package com.taobao.android.dinamicx.widget;

public class DXFrameLayoutWidgetNode extends DXLayout {

    @Override
    public DXWidgetNode build(Object object) {
        return new DXFrameLayoutWidgetNode();
    }
}
