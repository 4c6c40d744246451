package com.alibaba.wireless.search.aksearch.resultpage;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per result tab, whether its list shows as a list or a staggered grid.
 */
public class LayoutStatusManager {

    public static final String LAYOUT_TYPE_GRID = "staggered";

    public static final String LAYOUT_TYPE_LIST = "list";

    private final Map<String, String> layoutStatus = new HashMap<>();

    private LayoutStatusManager() {
    }

    private static class InstanceHolder {
        private static final LayoutStatusManager INSTANCE = new LayoutStatusManager();
    }

    public static LayoutStatusManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A tab that was never set shows as a list.
     */
    public String getLayoutStatus(String tabCode) {
        String status = layoutStatus.get(tabCode);
        return TextUtils.isEmpty(status) ? LAYOUT_TYPE_LIST : status;
    }

    public boolean isStaggered(String tabCode) {
        return LAYOUT_TYPE_GRID.equals(getLayoutStatus(tabCode));
    }

    public void updateLayoutStatus(String tabCode, String status) {
        layoutStatus.put(tabCode, TextUtils.isEmpty(status) ? LAYOUT_TYPE_LIST : status);
    }
}
