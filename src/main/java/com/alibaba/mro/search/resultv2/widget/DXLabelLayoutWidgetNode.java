/*
 * Lays out the children of a DinamicX frame-layout node as wrapping rows: measuring walks them
 * left to right, starting a new row when the next child, or the gap after one, would overflow the
 * content width, and layout walks them again to place each child. Three integer template
 * attributes set the child gap, the row gap and an optional row cap; children past the cap are
 * left out of the measured size and hidden during layout.
 */
package com.alibaba.mro.search.resultv2.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXLabelLayoutWidgetNode extends DXFrameLayoutWidgetNode {

    /**
     * Attribute keys matched against the index in onSetIntAttribute and getDefaultValueForIntAttr.
     */
    public static final long DXLABELLAYOUT_LABELLAYOUT = 2749076385943928681L;
    public static final long DXLABELLAYOUT_MCHILDMARGIN = 9030302642931785659L;
    public static final long DXLABELLAYOUT_MLINEMARGIN = 1590279068772242782L;
    public static final long DXLABELLAYOUT_MAXLINES = 4685059187929305417L;


    /**
     * Gap between children in dp; measuring and layout convert it with dipToPixel.
     */
    private int mChildMargin = 0;
    /**
     * Gap between rows, added as given with no dp conversion.
     */
    private int mLineMargin = 0;
    /**
     * Zero or below means no row cap; a positive value ends measuring and hides children once more
     * rows would be needed.
     */
    private int maxLines = 0;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new DXLabelLayoutWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        // A node of another type is ignored entirely, including the superclass copy.
        if (widgetNode == null || !(widgetNode instanceof DXLabelLayoutWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, deepClone);
        DXLabelLayoutWidgetNode labelLayout = (DXLabelLayoutWidgetNode) widgetNode;
        this.mChildMargin = labelLayout.mChildMargin;
        this.mLineMargin = labelLayout.mLineMargin;
        this.maxLines = labelLayout.maxLines;
    }

    @Override
    protected View onCreateView(Context context) {
        return super.onCreateView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }



    /**
     * Replaces the frame layout's measuring with the row-wrapping pass; the superclass version is
     * not called.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureMultiLine(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Example with 100px content width, three 40px children and a 10px child gap: the first child
     * makes the row 50 with its gap, the second 100, and the third cannot fit, so it opens row two
     * at 40; width becomes max(100, 40) plus padding and height both row heights plus the row gap.
     */
    private void measureMultiLine(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildrenCount();
        int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int selfHeight = 0;
        int selfWidth = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int line = 1;

        for (int i = 0; i < childCount; i++) {
            DXWidgetNode childWidgetNode = getChildAt(i);
            measureChildWithMargins(childWidgetNode, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // A child that does not fit closes the current row: its height and the row gap join
            // the total, its width the widest-row check.
            if (lineWidth + childWidgetNode.getMeasuredWidth() > maxWidth) { // wrap line
                line++;

                if (maxLines > 0 && line > maxLines) {
                    break;
                }

                selfHeight += lineHeight + mLineMargin;
                selfWidth = Math.max(selfWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidgetNode.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, childWidgetNode.getMeasuredHeight());
            // If even the gap would overflow, the row closes here and the gap is dropped, so the
            // next child starts at zero.
            if (i != childCount - 1) { // last child's width add no childMargin
                if (lineWidth + DisplayUtil.dipToPixel(mChildMargin) > maxWidth) {
                    line++;

                    if (maxLines > 0 && line > maxLines) {
                        break;
                    }

                    selfHeight += lineHeight + mLineMargin;
                    selfWidth = Math.max(selfWidth, lineWidth);
                    lineHeight = 0;
                    lineWidth = 0;
                } else {
                    lineWidth += DisplayUtil.dipToPixel(mChildMargin);
                }
            }
        }

        // Adds the last row's height, also after a break, since the break leaves the last allowed
        // row's height in place.
        selfHeight += lineHeight;

        int width = getPaddingLeft() + getPaddingRight() + Math.max(selfWidth, lineWidth);
        int height = getPaddingTop() + getPaddingBottom() + selfHeight;

        setMeasuredDimension(measureSize(widthMeasureSpec, width), measureSize(heightMeasureSpec, height));
    }

    /**
     * EXACTLY takes the spec size, AT_MOST the smaller of wish and limit (limit 300, wish 120
     * gives 120), any other mode the wish; resolveSizeAndState then applies the spec once more.
     */
    private int measureSize(int measureSpec, int desireSize) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int resultSize = desireSize;
        if (specMode == View.MeasureSpec.EXACTLY) {
            resultSize = specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST) {
            resultSize = Math.min(desireSize, specSize);
        }
        resultSize = Math.max(resultSize, getSuggestedMinimumWidth());
        return resolveSizeAndState(resultSize, measureSpec, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int containerWidth = r - l;

        int lineStart = paddingLeft;
        int lineTop = paddingTop;
        int lineHeight = 0;
        int line = 1;

        for (int i = 0, size = getChildrenCount(); i < size; i++) {
            DXWidgetNode child = getChildAt(i);
            // A child wraps when its right edge plus the right padding would pass the container
            // width; lineStart already holds the left padding and each earlier child's width and
            // gap.
            if (containerWidth < child.getMeasuredWidth() + lineStart + getPaddingRight()) {
                line++;
                if (maxLines > 0 && line > maxLines) {
                    // hide every child beyond the line limit
                    for (int j = i; j < size; j++) {
                        getChildAt(j).setVisibility(2);
                    }
                    return;
                }
                lineStart = getPaddingLeft();
                lineTop += lineHeight + mLineMargin;
                lineHeight = 0;
            }
            child.layout(lineStart, lineTop, lineStart + child.getMeasuredWidth(), lineTop + child.getMeasuredHeight());
            lineStart += child.getMeasuredWidth() + DisplayUtil.dipToPixel(mChildMargin);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    @Override
    public void onSetIntAttribute(long attrIndex, int value) {
        if (attrIndex == DXLABELLAYOUT_MCHILDMARGIN) {
            mChildMargin = value;
        } else if (attrIndex == DXLABELLAYOUT_MLINEMARGIN) {
            mLineMargin = value;
        } else if (attrIndex == DXLABELLAYOUT_MAXLINES) {
            maxLines = value;
        } else {
            super.onSetIntAttribute(attrIndex, value);
        }
    }

    @Override
    public int getDefaultValueForIntAttr(long attrIndex) {
        // All three default to zero: no child gap, no row gap and no row cap.
        if (attrIndex == DXLABELLAYOUT_MCHILDMARGIN) {
            return 0;
        }
        if (attrIndex == DXLABELLAYOUT_MLINEMARGIN) {
            return 0;
        }
        if (attrIndex == DXLABELLAYOUT_MAXLINES) {
            return 0;
        }
        return super.getDefaultValueForIntAttr(attrIndex);
    }


    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object userContext) {
            return new DXLabelLayoutWidgetNode();
        }
    }
}
