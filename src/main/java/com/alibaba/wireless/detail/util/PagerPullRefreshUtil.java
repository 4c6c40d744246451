/*
 * Puts custom text into the header or footer of a pull-to-refresh view. It inflates a footer
 * layout into that loading layout and sets the layout's text view. Both public methods return
 * quietly when the view or its loading layout is null.
 */
package com.alibaba.wireless.detail.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

public class PagerPullRefreshUtil {
    public static void addCustomFooter(PullToRefreshBase pullToRefreshBase, String footerName) {
        if (pullToRefreshBase == null) {
            return;
        }
        RefreshBaseView footerLayout = pullToRefreshBase.getFooterLayout();
        if (footerLayout == null) {
            return;
        }
        setCustom(footerLayout, footerName);
    }

    public static void addCustomHeader(PullToRefreshBase pullToRefreshBase, String footerName) {
        if (pullToRefreshBase == null) {
            return;
        }
        RefreshBaseView headerLayout = pullToRefreshBase.getHeaderLayout();
        if (headerLayout == null) {
            return;
        }
        setCustom(headerLayout, footerName);
    }

    private static void setCustom(RefreshBaseView footerLayout, String footerName) {
        if (footerLayout == null) {
            return;
        }
        // Inflating with the loading layout as root attaches the new views to it, so each call
        // adds another copy next to the existing children.
        LayoutInflater.from(footerLayout.getContext()).inflate(R.layout.cbu_detail_main_footer, footerLayout);
        TextView custom = (TextView) footerLayout.findViewById(R.id.text);
        // The inflated layout must contain a TextView with the id text; otherwise the cast or
        // setText fails.
        custom.setText(footerName);
    }

    /**
     * Hides every child of a loading layout while keeping its space, since INVISIBLE views still
     * take part in layout.
     */
    private static void clearLoadingLayout(RefreshBaseView aView) {
        if (aView == null) {
            return;
        }
        for (int i = 0; i < aView.getChildCount(); i++) {
            aView.getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }
}
