/*
 * Works out where a given adapter position's row currently sits vertically, for a ListView or for
 * a RecyclerView with a LinearLayoutManager, for use by title animations. Both methods compare the
 * target with the first and last visible positions. They return the child's top edge in pixels
 * when the row is on screen, or a large sentinel value when it is not.
 */
package com.alibaba.wireless.detail.anim.titleanim;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AnimUtil {

    /**
     * Target below 1 gives -100000, a row past the last visible one gives -200000, a row before
     * the first gives 3000000, and a visible row gives its top. Example: first=4, last=9, target=6
     * reads child index 2.
     */
    public static int computeListViewOffset(ListView listView, int target) {
        int offset;
        if (target < 1) {
            return -100000;
        } else {
            int first = listView.getFirstVisiblePosition(); //可见view中的第一个view的位置
            int last = listView.getLastVisiblePosition(); //可见view中的最后一个view的位置

            // Child indexes count from the first visible row, not from adapter position zero.
            int index = target - first;
            if (last < target) {
                offset = -200000;
            } else if (first > target) {
                offset = 3000000;
            } else if (target >= first && target <= last){
                View targetView = listView.getChildAt(index);
                if (targetView != null) {
                    offset = targetView.getTop();
                } else {
                    // A visible position with no child at that index also falls back to -100000.
                    offset = -100000;
                }
            } else {
                offset = -100000;
            }
            return offset;
        }
    }

    /**
     * Same rules as the ListView version, except a row before the first visible one returns
     * -3000000.
     */
    public static int computeRecyclerViewOffset(RecyclerView recyclerViewOld, int target) {
        int offset;
        if (target < 1) {
            return -100000;
        } else {
            // The layout manager must be a LinearLayoutManager, or this cast throws.
            LinearLayoutManager recyclerView = (LinearLayoutManager)recyclerViewOld.getLayoutManager();
            int first = recyclerView.findFirstVisibleItemPosition(); //可见view中的第一个view的位置
            int last = recyclerView.findLastVisibleItemPosition(); //可见view中的最后一个view的位置

            int index = target - first;
            if (last < target) {
                offset = -200000;
            } else if (first > target) {
                offset = -3000000;
            } else if (target >= first && target <= last){
                View targetView = recyclerViewOld.getChildAt(index);
                if (targetView != null) {
                    offset = targetView.getTop();
                } else {
                    offset = -100000;
                }
            } else {
                offset = -100000;
            }
            return offset;
        }
    }
}
