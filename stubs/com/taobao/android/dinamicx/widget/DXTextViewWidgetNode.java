// Stand-in for com.taobao.android.dinamicx.widget.DXTextViewWidgetNode (DinamicX renderer, not served):
// a node whose native view is a TextView showing its text.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DXTextViewWidgetNode extends DXWidgetNode {

    private CharSequence text;

    @Override
    public DXWidgetNode build(Object object) {
        return new DXTextViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        super.onClone(widgetNode, deepClone);
        if (widgetNode instanceof DXTextViewWidgetNode) {
            text = ((DXTextViewWidgetNode) widgetNode).text;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        return new TextView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
