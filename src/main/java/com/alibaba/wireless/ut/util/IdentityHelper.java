/*
 * Builds identifiers and list positions for Android views. getUniqueId prefers the view's resource
 * entry name and falls back to a path of class names and indexes walked up toward the first system
 * ancestor. Index lookups ask list-like parents for a position and otherwise scan a parent's
 * children, while isSysView decides where upward walks stop by the package byte of a view's id.
 */
package com.alibaba.wireless.ut.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.ut.constants.GlobalsContext;

public class IdentityHelper {

    /**
     * 获取view的唯一标识
     *
     * @param view view
     * @return
     */
    static String getUniqueId(View view) {
        String nameByReourceId = getNameByReourceId(view);
        if (TextUtils.isEmpty(nameByReourceId)) {
            nameByReourceId = getNameByXpath(view);
        }
        return nameByReourceId;
    }

    /**
     * 根据View的resourceId获取其在资源文件中的name
     *
     * @param view view
     * @return
     */
    public static String getNameByReourceId(View view) {
        // Stays "" when the view has no id or the lookup throws, which makes getUniqueId use the
        // path form instead.
        String viewName = "";
        long beginTime = System.currentTimeMillis();
        int id = view.getId();
        if (id != View.NO_ID) {
            try {
                viewName = GlobalsContext.mApplication.getResources().getResourceEntryName(id);
            } catch (Throwable e) {
                TrackerLog.d("getNameByReourceId fail " + e.getMessage());
            }
        }
        long endTime = System.currentTimeMillis();
        TrackerLog.d("getNameByReourceId,costTime=" + (endTime - beginTime));
        TrackerLog.d("getNameByReourceId,viewName=" + viewName);
        return viewName;
    }

    /**
     * 根据View的层级xPath信息获取View的标识
     *
     * @param view view
     * @return 返回类似"RelativeLayout[0]/LinearLayout[4]/Button[0]"结构的字符串
     */
    public static String getNameByXpath(View view) {
        StringBuilder stack = new StringBuilder();
        stack.append(view.getClass().getSimpleName());
        stack.append("[");
        stack.append(getIndexInParent(view));
        stack.append("]");
        if (view.getParent() != null) {
            ViewParent viewParent = view.getParent();
            // Each pass prepends "Name[index]/" for one ancestor; e.g. a Button at child 0 of a
            // LinearLayout at child 4 gives "LinearLayout[4]/Button[0]".
            do {
                stack.insert(0, "/")
                        .insert(0, "]")
                        .insert(0, getIndexInParent((View) viewParent))
                        .insert(0, "[");
                stack.insert(0, viewParent.getClass().getSimpleName());
                viewParent = viewParent.getParent();
            } while (viewParent instanceof View && !isSysView((View) viewParent));
        }
        return stack.toString();
    }

    /**
     * 获取View的parent的child的index(递归无效)
     *
     * @param view view
     * @return view在parent中的地位
     */
    private static int getIndexInParent(View view) {
        ViewParent viewParent = view.getParent();
        ViewGroup parent = viewParent instanceof ViewGroup ? (ViewGroup) viewParent : null;
        if (parent != null) {
            if (parent instanceof RecyclerView) {
                // For lists the adapter position is used, not the child index; RecyclerView and
                // AdapterView give -1 when there is none.
                return ((RecyclerView) parent).getChildAdapterPosition(view);
            } else if (parent instanceof AdapterView) {
                return ((AdapterView) parent).getPositionForView(view);
            } else if (parent instanceof ViewPager) {
                // For a ViewPager the current page index is returned, whichever child is passed.
                return ((ViewPager) parent).getCurrentItem();
            } else {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (view.equals(parent.getChildAt(i))) {
                        return i;
                    }
                }
            }
        }
        // -1 when the parent is not a ViewGroup or the view is not among its children.
        return -1;
    }

    /**
     * 获取View在列表中的index
     *
     * @param view view
     * @return 如果view处在列表中则返回其index否则返回-1
     */
    public static int getIndexInList(View view) {
        if (view.getParent() != null) {
            ViewParent viewParent = view.getParent();
            do {
                if (viewParent instanceof RecyclerView) {
                    return ((RecyclerView) viewParent).getChildAdapterPosition(view);
                } else if (viewParent instanceof AdapterView) {
                    return ((AdapterView) viewParent).getPositionForView(view);
                } else if (viewParent instanceof ViewPager) {
                    return ((ViewPager) viewParent).getCurrentItem();
                }
                // Tracks the direct child of the next ancestor, so a list is asked for the
                // position of the child that holds the original view.
                view = (View) viewParent;
                viewParent = viewParent.getParent();
            } while (viewParent != null && !isSysView((View) viewParent));
        }
        return -1;
    }

    public static boolean isSysView(View view) {
        int viewId = view.getId();
        if (viewId == android.R.id.list) {
            return false;
        }
        // The top byte of a resource id is its package: 0x01 is the Android framework and 0x00
        // covers ids not from a resource package; app ids such as 0x7f... and View.NO_ID, whose
        // top byte is 0xff, are not system views.
        int zzId = viewId & 0xff000000;
        return zzId == 0x01000000 || zzId == 0x00000000;
    }
}
