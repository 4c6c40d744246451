// Stand-in for com.taobao.android.dinamicx.widget.DXLayout (DinamicX renderer, not served): a widget
// node with children; measures them and makes native layout params from DX layout attributes.
package com.taobao.android.dinamicx.widget;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamicx.model.DXLayoutParamAttribute;

public class DXLayout extends DXWidgetNode {

    @Override
    public DXWidgetNode build(Object object) {
        return new DXLayout();
    }

    protected void measureChildWithMargins(DXWidgetNode child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + widthUsed, child.getLayoutWidth());
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + heightUsed, child.getLayoutHeight());
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    public static int getChildMeasureSpec(int spec, int padding, int childDimension) {
        return ViewGroup.getChildMeasureSpec(spec, padding, childDimension);
    }

    public ViewGroup.LayoutParams generateLayoutParams(DXLayoutParamAttribute attribute) {
        return new ViewGroup.LayoutParams(attribute.widthAttr, attribute.heightAttr);
    }

    public ViewGroup.LayoutParams generateLayoutParams(DXLayoutParamAttribute attribute, ViewGroup.LayoutParams layoutParams) {
        if (layoutParams == null) {
            return generateLayoutParams(attribute);
        }
        layoutParams.width = attribute.widthAttr;
        layoutParams.height = attribute.heightAttr;
        return layoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildrenCount(); i++) {
            DXWidgetNode child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSizeAndState(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 0),
                resolveSizeAndState(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec, 0));
    }

    @Override
    protected View onCreateView(android.content.Context context) {
        return new android.widget.FrameLayout(context);
    }
}
