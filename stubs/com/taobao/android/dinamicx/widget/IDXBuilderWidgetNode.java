// Stand-in for com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode (DinamicX renderer, not
// served): makes a widget node; registered with the engine under a widget id.
package com.taobao.android.dinamicx.widget;

public interface IDXBuilderWidgetNode {
    DXWidgetNode build(Object object);
}
