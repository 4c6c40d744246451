/*
 * Behavior that accepts only vertical nested scrolls for the view it is attached to. Its
 * pre-scroll callback never writes to consumed, so all of dy passes on to the scrolling child
 * unchanged.
 */
package com.alibaba.wireless.winport.uikit.scroll.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.taobao.uikit.feature.view.TRecyclerView;

public class WNOfferHeaderBehavior extends CoordinatorLayout.Behavior<View> {

    private int sinceDirectionChange;

    public WNOfferHeaderBehavior() {
        super();
    }

    public WNOfferHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final View child,
                                  final View target, final int dx, final int dy, final int[] consumed) {

        // A null target ends the callback at once.
        if (target == null) {
            return;
        } else if (target instanceof TRecyclerView) {
            TRecyclerView listView = (TRecyclerView) target;
            if (listView.getItemCount() < 10) {

            }
        }

    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final View child, final View directTargetChild,
                                       final View target, final int nestedScrollAxes) {
        // Returning true only for the vertical axis keeps horizontal nested scrolls from ever
        // reaching onNestedPreScroll.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
