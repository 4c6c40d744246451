/*
 * Finds adapter positions of components in a RecyclerView backed by a RocBaseAdapter, and scrolls
 * to them. Both lookups unwrap a TRecyclerView header adapter when there is one and add its header
 * count, so the result is a position in the outer adapter; -1 means no match.
 * scrollToTargetComponent uses the lookup by component type and brings the match to the top for
 * linear and staggered grid layouts.
 */
package com.alibaba.wireless.cybertron.utils;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

public class StickHelper {

    // 返回首个 Tab 组件的粘贴位置
    public static int getStickPosition(RecyclerView recyclerView) {
        RocBaseAdapter adapter;
        int headerCount = 0;
        // Components start after the headers. For example, 2 headers and a tab at list index 3
        // give position 5.
        if (recyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            headerCount = ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getHeadersCount();
            // The cast expects the wrapped or plain adapter to be a RocBaseAdapter; any other
            // adapter type throws ClassCastException.
            adapter = (RocBaseAdapter) ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getWrappedAdapter();
        } else {
            adapter = (RocBaseAdapter) recyclerView.getAdapter();
        }
        if (adapter == null) {
            return -1;
        }
        List<RocUIComponent> rocUIComponents = adapter.getData();
        for (int i = 0; i < rocUIComponents.size(); i++) {
            RocUIComponent rocUIComponent = rocUIComponents.get(i);
            // Matching is by class, so the first instance of CTTabBaseComponent or any subclass is
            // returned.
            if (rocUIComponent instanceof CTTabBaseComponent) {
                return i + headerCount;
            }
        }
        return -1;
    }

    // 返回粘贴位置方法
    public static int getStickPosition(RecyclerView recyclerView, String componentType) {
        if (recyclerView == null || TextUtils.isEmpty(componentType)) {
            return -1;
        }

        RocBaseAdapter adapter;
        int headerCount = 0;
        if (recyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
            headerCount = ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getHeadersCount();
            adapter = (RocBaseAdapter) ((TRecyclerView.HeaderViewAdapter) recyclerView.getAdapter()).getWrappedAdapter();
        } else {
            adapter = (RocBaseAdapter) recyclerView.getAdapter();
        }
        if (adapter == null) {
            return -1;
        }
        List<RocUIComponent> rocUIComponents = adapter.getData();
        for (int i = 0; i < rocUIComponents.size(); i++) {
            RocUIComponent rocUIComponent = rocUIComponents.get(i);
            // Only the first component with an equal type counts; later ones of the same type are
            // never returned.
            if (rocUIComponent.getComponentType().equals(componentType)) {
                return i + headerCount;
            }
        }
        return -1;
    }

    public static void scrollToTargetComponent(RecyclerView recyclerView, String componentType) {
        if (recyclerView == null) {
            return;
        }
        // With any other layout manager nothing is scrolled.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int targetPos = StickHelper.getStickPosition(recyclerView, componentType);
            // Only positions above 0 scroll, so -1 (not found) and 0 both leave the list as it is.
            // An offset of 0 puts the item's top at the list's top edge.
            if (targetPos > 0) {
                layoutManager.scrollToPositionWithOffset(targetPos, 0);
            }

        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int targetPos = StickHelper.getStickPosition(recyclerView, componentType);
            if (targetPos > 0) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

                layoutManager.scrollToPositionWithOffset(targetPos, 0);
            }

        }
    }
}
