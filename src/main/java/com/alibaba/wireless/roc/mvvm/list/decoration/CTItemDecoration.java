/*
 * Draws coloured divider strips above and below RecyclerView items and reserves matching space for
 * them, based on each item's component style. getItemOffsets and onDraw both map a child to its
 * RocUIComponent by subtracting the TRecyclerView header count from the layout position. Each then
 * asks DividerBuilder for a Divider: getItemOffsets reserves the top and bottom line widths, and
 * onDraw paints into that reserved band. The parent must be a TRecyclerView because both callbacks
 * cast it, and the adapter is unwrapped from a header wrapper when one is present.
 */
package com.alibaba.wireless.roc.mvvm.list.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

public class CTItemDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    private Paint mPaint;

    public CTItemDecoration(Context context) {
        this.mContext = context;
        // One paint is reused for every rectangle, and its colour is set again before each draw.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        RocBaseAdapter adapter = getAdapter(parent);
        if (adapter == null) return;

        List<RocUIComponent> list = adapter.getComponents();
        if (list == null) return;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Header views occupy the first layout positions, so with 2 headers a child at layout
            // position 5 maps to component 3. Headers give negative values and are skipped below.
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition() - ((TRecyclerView) parent).getHeaderViewsCount();
            if (position < 0 || position >= list.size()) continue;

            RocUIComponent component = list.get(position);
            Divider divider = null;
            if (component.mRocComponent != null) {
                // A fresh Divider is parsed from the style map for every visible child on every
                // draw pass.
                divider = DividerBuilder.build(component.mRocComponent.getStyle());
            }
            if (divider == null) continue;

            // drawTop
            if (divider.getTop() != null) {
                drawChildHorizontal(child, canvas, true, divider.getTop().color, divider.getTop().width,
                        divider.getTop().paddingStart, divider.getTop().paddingEnd);
            }
            if (divider.getBottom() != null) {
                drawChildHorizontal(child, canvas, false, divider.getBottom().color, divider.getBottom().width,
                        divider.getBottom().paddingStart, divider.getBottom().paddingEnd);
            }
        }
    }

    private void drawChildHorizontal(View child, Canvas canvas, boolean top, @ColorInt int color, int height, int paddingLeft, int paddingRight) {
        // A colour of 0 draws nothing, so a line with only a width still reserves its gap but
        // paints no strip.
        if (color == 0) return;

        // A non-positive padding makes the strip overhang the item by its own height on that side,
        // and a positive one insets it. With height 2 and paddings 0 and 0, the strip runs from
        // left minus 2 to right plus 2. With paddings 10 and 10, it runs from left plus 10 to
        // right minus 10.
        if (paddingLeft <= 0) paddingLeft = -height;
        if (paddingRight <= 0) paddingRight = height;
        else paddingRight = -paddingRight;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left, right, top_, bottom_ = 0;
        if (top) {
            left = child.getLeft() - params.leftMargin + paddingLeft;
            right = child.getRight() + params.rightMargin + paddingRight;
            // The top strip ends at the outer edge of the top margin, which is exactly the band
            // getItemOffsets reserved when height equals the top line width.
            top_ = child.getTop() - params.topMargin - height;
            bottom_ = top_ + height;
        } else {
            left = child.getLeft() - params.leftMargin + paddingLeft;
            right = child.getRight() + params.rightMargin + paddingRight;
            top_ = child.getBottom() + params.bottomMargin;
            bottom_ = top_ + height;
        }

        mPaint.setColor(color);
        canvas.drawRect(left, top_, right, bottom_, mPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Gone views return before any offset is set.
        if (view.getVisibility() == View.GONE) {
            return;
        }

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() - ((TRecyclerView) parent).getHeaderViewsCount();
        RocBaseAdapter adapter = getAdapter(parent);
        if (position < 0 || adapter == null) return;

        List<RocUIComponent> list = adapter.getComponents();
        if (list == null) return;
        if (position >= list.size()) return;

        RocUIComponent component = list.get(position);

        Divider divider = null;
        if (component.mRocComponent != null) {
            divider = DividerBuilder.build(component.mRocComponent.getStyle());
        }

        // Only vertical space is reserved: the top line width above the item and the bottom line
        // width below it, each 0 when that line is absent.
        outRect.set(0, divider != null && divider.getTop() != null ? divider.getTop().width : 0, 0,
                divider != null && divider.getBottom() != null ? divider.getBottom().width : 0);
    }

    private RocBaseAdapter getAdapter(RecyclerView view) {
        // Unwraps a HeaderViewAdapter to reach the RocBaseAdapter inside it. Any other adapter
        // type yields null, which makes both callbacks return without doing anything.
        TRecyclerView recyclerView = (TRecyclerView) view;
        if (recyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            return (RocBaseAdapter) ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getWrappedAdapter();
        } else if (recyclerView.getAdapter() instanceof RocBaseAdapter) {
            return (RocBaseAdapter) recyclerView.getAdapter();
        }
        return null;
    }
}
