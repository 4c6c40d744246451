/*
 * Lays out DX widget children as wrapping rows: children go left to right, and a new row starts
 * when the next child would pass the inner width. There is a gap between children in a row and a
 * gap between rows. Three integer attributes hold the child gap, the row gap and a row limit; they
 * are set through onSetIntAttribute, copied in onClone, and read by both measuring and layout.
 * onMeasure walks the children once to sum row heights and find the widest row. onLayout walks
 * them again to place each one, and hides every child from the first one that would start a row
 * beyond the limit.
 */
package com.alibaba.wireless.search.widget.labellayout;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXLabelLayoutWidgetNode extends DXFrameLayoutWidgetNode {
    public static final long DXLABELLAYOUT_LABELLAYOUT = 2749076385943928681L;

    /**
     * Ids matched against attrId in onSetIntAttribute and getDefaultValueForIntAttr to set the
     * three fields below.
     */
    public static final long DXLABELLAYOUT_MCHILDMARGIN = 9030302642931785659L;

    public static final long DXLABELLAYOUT_MLINEMARGIN = 1590279068772242782L;

    public static final long DXLABELLAYOUT_MAXLINES = 4685059187929305417L;

    /**
     * Gap between neighbours in a row, passed through DisplayUtil.dipToPixel at each use; 0 by
     * default.
     */
    private int mChildMargin = 0;

    /**
     * Gap between rows, converted the same way before use.
     */
    private int mLineMargin = 0;

    /**
     * Highest number of rows to measure and show; only values above 0 limit anything, so 0 means
     * no limit.
     */
    private int maxLines = 0;

    /**
     * Returns a fresh node with default attributes, the same as Builder does.
     */
    @Override
    public DXWidgetNode build(Object o) {
        return new DXLabelLayoutWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        // A null source or a source of another node type skips both super.onClone and the copy of
        // the three label fields.
        if (widgetNode == null || !(widgetNode instanceof DXLabelLayoutWidgetNode)) {
            return;
        }

        super.onClone(widgetNode, deepClone);

        DXLabelLayoutWidgetNode labelLayout = (DXLabelLayoutWidgetNode) widgetNode;

        this.mChildMargin = labelLayout.mChildMargin;
        this.mLineMargin = labelLayout.mLineMargin;
        this.maxLines = labelLayout.maxLines;
    }

    /**
     * View creation, rendering and event binding are left to the frame-layout parent; only
     * measuring and layout differ.
     */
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureMultiLine(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Finds the content size by simulating row breaks. lineWidth is the running width of the
     * current row, maxHeight is the tallest child in it, totalHeight is the finished rows plus row
     * gaps, and maxWidth is the widest finished row. Example: inner width 100, three 40-wide
     * children, child gap 10. After the first two children lineWidth is 40+10+40+10 = 100. The
     * third gives 140 > 100, so row one closes at 100 and row two ends at 40. The measured width
     * is 100 plus padding.
     */
    private void measureMultiLine(int widthMeasureSpec, int heightMeasureSpec) {
        int lineCount = getChildrenCount();
        int lineWidth = 0;
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int totalHeight = 0, maxWidth = 0, maxHeight = 0;
        int lines = 1;
        for (int i = 0; i < lineCount; i++) {
            DXWidgetNode child = getChildAt(i);
            // Each child is measured against the full parent spec before its width is compared
            // with the room left in the row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            //超过宽度，需要另起一行了；已经达到最大行数时直接退出循环
            if(lineWidth + child.getMeasuredWidth() > parentWidth) {
                // Row break before this child: once the count passes maxLines the loop stops, so
                // this child and every later one add nothing to the size.
                lines = lines + 1;
                if(maxLines > 0 && lines > maxLines) {
                    break;
                }
                //上一行的高度，高度是取的该行内所有的widget节点的最大的高度
                totalHeight = totalHeight + DisplayUtil.dipToPixel(mLineMargin) + maxHeight;
                //上一行和这一行的最大宽度
                maxWidth = Math.max(maxWidth, lineWidth);

                // Reset so this child opens the new row.
                lineWidth = 0;
                maxHeight = 0;
            }

            //累加这一行的宽度
            lineWidth = lineWidth + child.getMeasuredWidth();
            //这一行的最大高度
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            //如果不是最后一个子节点
            if(i != lineCount - 1) {
                //加上间距后超过宽度，需要另起一行；否则累加间距
                if (lineWidth + DisplayUtil.dipToPixel(mChildMargin) > parentWidth) {
                    // The gap after a child is added only if it still fits. If it would not fit,
                    // the row closes right after this child, so the next child starts a new row
                    // with no leading gap.
                    lines = lines + 1;
                    if(maxLines > 0 && lines > maxLines) {
                        break;
                    }
                    //上一行的高度，高度是取的该行内所有的widget节点的最大的高度
                    totalHeight = totalHeight + DisplayUtil.dipToPixel(mLineMargin) + maxHeight;
                    //上一行和这一行的最大宽度
                    maxWidth = Math.max(maxWidth, lineWidth);

                    lineWidth = 0;
                    maxHeight = 0;
                } else {
                    // The gap stays on lineWidth even if no further child fits on this row, so a
                    // finished row's width can include one trailing gap.
                    lineWidth = lineWidth + DisplayUtil.dipToPixel(mChildMargin);
                }
            }

        }

        //加上最后的一行高度
        totalHeight = totalHeight + maxHeight;
        //父节点的最大宽度
        maxWidth = Math.max(maxWidth, lineWidth);

        // Padding is added once, after the rows are summed, because parentWidth had it removed at
        // the start.
        maxWidth = maxWidth + getPaddingLeft() + getPaddingRight();
        totalHeight = totalHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(measureSize(widthMeasureSpec, maxWidth),
                measureSize(heightMeasureSpec, totalHeight));
    }

    /**
     * Picks the size for one axis. EXACTLY takes the spec size, AT_MOST caps the content size at
     * the spec size, and UNSPECIFIED keeps the content size. For example, content 300 under
     * AT_MOST 250 gives 250, and content 200 under AT_MOST 250 gives 200. The result is raised to
     * getSuggestedMinimumWidth and passed through resolveSizeAndState with no child state bits.
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int result       = 0;
        int specSize     = 0;
        int specMode     = 0;
        specMode = View.MeasureSpec.getMode(measureSpec);
        specSize = View.MeasureSpec.getSize(measureSpec);

        result = defaultSize;

        if(specMode == View.MeasureSpec.EXACTLY) { // exact height or match_parent
            result = specSize;
        } else if(specMode == View.MeasureSpec.AT_MOST) { // wrap_content
            result = Math.min(result, specSize);
        }
        return resolveSizeAndState(Math.max(result, getSuggestedMinimumWidth()), measureSpec, 0);
    }

    /**
     * Places children with a pen position (usedPaddingLeft, usedPaddingTop) that starts at the
     * top-left padding corner. A child wraps when its right edge plus the right padding would pass
     * the node width r - l. The new row starts at the left padding, one previous-row height plus
     * the row gap lower. After each child the pen moves right by the child's width plus the child
     * gap.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        int usedPaddingLeft = paddingLeft;
        int usedPaddingTop = paddingTop;

        int maxWidth = r - l;
        int childCount = getChildrenCount();

        int lineHeight = 0;

        int lines = 1;

        for(int i=0; i<childCount; i++) {
            DXWidgetNode child = getChildAt(i);

            //换行
            if(maxWidth < (usedPaddingLeft + child.getMeasuredWidth() + getPaddingRight())) {
                lines = lines + 1;

                //说明已经超出了最大行数了，2 为 DinamicX 的 gone
                if(maxLines > 0 && lines > maxLines) {
                    // Every child from here to the end gets visibility 2 and layout returns, so
                    // none of them is positioned.
                    for (int j = i; j < childCount; j++) {
                        getChildAt(j).setVisibility(2);
                    }
                    return;
                }
                
                usedPaddingLeft = getPaddingLeft();
                // 下一行的顶部 = 上一行顶部 + 行高 + 行间距
                usedPaddingTop = usedPaddingTop + lineHeight + DisplayUtil.dipToPixel(mLineMargin);

                // The new row's height is rebuilt from the children placed on it.
                lineHeight = 0;
            }


            child.layout(usedPaddingLeft, usedPaddingTop,
                    usedPaddingLeft + child.getMeasuredWidth(),
                    usedPaddingTop + child.getMeasuredHeight());

            usedPaddingLeft = usedPaddingLeft + child.getMeasuredWidth() + DisplayUtil.dipToPixel(mChildMargin);

            //记录这一行的最大高度
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    /**
     * Routes the three label attributes to their fields; any other id goes to the frame-layout
     * parent so its own attributes still apply.
     */
    @Override
    public void onSetIntAttribute(long attrId, int value) {
        if (DXLABELLAYOUT_MCHILDMARGIN == attrId) {
            mChildMargin = value;
        } else if (DXLABELLAYOUT_MLINEMARGIN == attrId) {
            this.mLineMargin = value;
        } else if(DXLABELLAYOUT_MAXLINES == attrId) {
            this.maxLines = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    /**
     * All three label attributes default to 0, matching the field initialisers: no gaps and no row
     * limit.
     */
    @Override
    public int getDefaultValueForIntAttr(long attrId) {
        if (DXLABELLAYOUT_MCHILDMARGIN == attrId) {
            return 0;
        } else if (DXLABELLAYOUT_MLINEMARGIN == attrId) {
            return 0;
        } else if(DXLABELLAYOUT_MAXLINES == attrId) {
            return 0;
        }

        return super.getDefaultValueForIntAttr(attrId);
    }

    /**
     * Factory that creates nodes of this type; each call returns a new node with default
     * attributes.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXLabelLayoutWidgetNode();
        }
    }
}
