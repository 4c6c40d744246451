/*
 * Holds a tab bar configuration, made of a list of tab buttons and a scroll-to-top image URL, with
 * helpers to read the tab list without null checks and to check that every button has a drawable.
 * Equality and hashing use tabItems only, so scrollToTopImageUrl never affects them.
 */
package com.alibaba.mro.home.bar;

import java.util.ArrayList;
import java.util.List;

public class BarConfig {

    public List<ButtonRes> tabItems;
    public String scrollToTopImageUrl;

    /**
     * Returns the live tabItems list itself when set, so a caller that modifies it modifies the
     * config; only a null list becomes a fresh empty one.
     */
    public List<ButtonRes> generateTaskQueue() {
        return tabItems != null ? tabItems : new ArrayList<>();
    }

    //下载下来的图片数量是否与配置中的数量一样
    public boolean checkButtonData() {
        if (tabItems == null) {
            return false;
        }
        for (int i = 0; i < tabItems.size(); i++) {
            if (tabItems.get(i).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BarConfig barConfig = (BarConfig) o;

        return tabItems != null ? tabItems.equals(barConfig.tabItems) : barConfig.tabItems == null;

    }

    @Override
    public int hashCode() {
        return tabItems != null ? tabItems.hashCode() : 0;
    }

    public boolean isInTime() {
        return true;
    }
}
