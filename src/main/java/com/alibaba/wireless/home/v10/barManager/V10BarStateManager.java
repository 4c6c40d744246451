/*
 * Keeps one bar state per tab index in a single shared instance; tabs 0, 1 and 2 start as REFRESH.
 */
package com.alibaba.wireless.home.v10.barManager;

import java.util.HashMap;

/**
 * 主要管理顶bar悬浮球的行为状态
 */
public class V10BarStateManager {
    private HashMap<Integer, V10BarState> v10BarStates = new HashMap<>();

    /**
     * 悬浮球行为状态，refresh 可刷新，back_to_top 可回顶
     */
    public enum V10BarState {
        REFRESH,
        BACK_TO_TOP
    }

    public V10BarStateManager() {
        v10BarStates.put(0, V10BarState.REFRESH);
        v10BarStates.put(1, V10BarState.REFRESH);
        v10BarStates.put(2, V10BarState.REFRESH);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the shared instance is created
     * lazily and only once, by the class loader.
     */
    private static class V10BarManagerHolder {
        private static final V10BarStateManager single = new V10BarStateManager();
    }

    static public V10BarStateManager getInstance() {
        return V10BarManagerHolder.single;
    }

    public void setState(int tabIndex, V10BarState state) {
        v10BarStates.put(tabIndex, state);
    }

    /**
     * Returns null for any tab index that was never set and is not 0 to 2.
     */
    public V10BarState getFragmentState(int tabIndex) {
        return v10BarStates.get(tabIndex);
    }

}
