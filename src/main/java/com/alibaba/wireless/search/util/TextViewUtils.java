/*
 * Decides whether a row of child views fits a width budget. Each visible child is measured at its
 * natural size and the sum is compared to one of several screen-relative widths. The budgets are
 * static fields computed once when the class loads, so they reflect the screen width at that
 * moment. getDataTime maps a 0-based month index to an English abbreviation through a lazily
 * filled shared list.
 */
package com.alibaba.wireless.search.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class TextViewUtils {

    /**
     * Each budget is screen width, or half of it, minus a fixed dip margin. On a 1080 px screen at
     * 3x density, searchLwidth is 1080 - 450 = 630 and searchGwidth is 540 - 18 = 522.
     */
    public static int searchLwidth = PhoneUtils.getScreen_width()
            - DisplayUtil.dipToPixel(150.0F);

    public static int searchGwidth = PhoneUtils.getScreen_width()
            / 2 - DisplayUtil.dipToPixel(6.0F);

    public static int v6searchGwidth = PhoneUtils.getScreen_width()
            / 2 - DisplayUtil.dipToPixel(60.0F);

    public static int searchLVgwidth = PhoneUtils.getScreen_width()
            - DisplayUtil.dipToPixel(210.0F);

    public static int searchGvwidth = PhoneUtils.getScreen_width()
            / 2 - DisplayUtil.dipToPixel(26.0F);

    public static int pickTagwidth = PhoneUtils.getScreen_width()
            - DisplayUtil.dipToPixel(36.0F);

    /**
     * Month abbreviation cache filled by getDataTime.
     */
    public static List<String> dataTime = new ArrayList<String>();

    public static boolean getIsTrueWeith(LinearLayout parentView) {
        return getIsTrueBaseWeith(parentView, searchLwidth);
    }

    public static boolean getIsPickTagwidth(LinearLayout parentView) {
        return getIsTrueBaseWeith(parentView, pickTagwidth);
    }

    public static boolean getIsTrueGridWidth(LinearLayout parentView) {
        return getIsTrueBaseWeith(parentView, searchGwidth);
    }

    public static boolean getIsTrueV6GridWidth(LinearLayout parentView) {
        return getIsTrueBaseWeith(parentView, v6searchGwidth);
    }

    /**
     * These two pass a ViewGroup and bind to the ViewGroup overload; the LinearLayout wrappers
     * above bind to the LinearLayout overload at compile time.
     */
    public static boolean getIsSearchLVgwidth(ViewGroup parentView) {
        return getIsTrueBaseWeith(parentView, searchLVgwidth);
    }

    public static boolean getIsSearchGvwidth(ViewGroup parentView) {
        return getIsTrueBaseWeith(parentView, searchGvwidth);
    }

    public static boolean getIsTrueBaseWeith(LinearLayout parentView, int setWith) {
        // UNSPECIFIED lets each child report its unconstrained width, so text that would wrap or
        // ellipsize is measured at full length.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int totalWidth = 0;
        int count = parentView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parentView.getChildAt(i);
            // GONE and INVISIBLE children are skipped, so hidden tags do not count toward the
            // total.
            if (child != null && child.getVisibility() == View.VISIBLE) {
                child.measure(w, h);
                totalWidth += child.getMeasuredWidth();
            }
        }
        // An exact fit counts as fitting. An empty or all-hidden group totals 0 and fits any
        // non-negative budget.
        if (setWith >= totalWidth) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 对于 ViewGroup
     */
    public static boolean getIsTrueBaseWeith(ViewGroup parentView, int setWith) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int totalWidth = 0;
        int count = parentView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parentView.getChildAt(i);
            // Same measuring rules as the LinearLayout overload: only VISIBLE children, each at
            // unconstrained size.
            if (child != null && child.getVisibility() == View.VISIBLE) {
                child.measure(w, h);
                totalWidth += child.getMeasuredWidth();
            }
        }
        if (setWith >= totalWidth) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Refills the list whenever it holds fewer than 12 entries; index 0 is Jan and 11 is Dec.
     * Indexes above 11 return null, and a negative index reaches get and throws
     * IndexOutOfBoundsException.
     */
    public static String getDataTime(int index) {
        if (dataTime.size() < 12) {
            dataTime.clear();
            dataTime.add("Jan");
            dataTime.add("Feb");
            dataTime.add("Mar");
            dataTime.add("Apr");
            dataTime.add("May");
            dataTime.add("Jun");
            dataTime.add("Jul");
            dataTime.add("Aug");
            dataTime.add("Sep");
            dataTime.add("Oct");
            dataTime.add("Nov");
            dataTime.add("Dec");
        }
        if (index <= dataTime.size() - 1) {
            return dataTime.get(index);
        }
        return null;
    }

}
