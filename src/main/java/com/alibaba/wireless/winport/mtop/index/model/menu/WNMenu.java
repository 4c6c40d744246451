/*
 * Holds one named menu with its sub-items and derives a display count and an accent colour from
 * them.
 */
package com.alibaba.wireless.winport.mtop.index.model.menu;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNMenu implements IMTOPDataObject {
    private String name;
    private List<WNMenuItem> subs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<WNMenuItem> getSubs() {
        return this.subs;
    }

    public void setSubs(List<WNMenuItem> subs) {
        this.subs = subs;
    }

    /**
     * Never returns 0: null or empty subs count as 1 slot, while three subs give 3.
     */
    public int size() {
        if (getSubs() == null || getSubs().isEmpty()) {
            return 1;
        }
        return getSubs().size();
    }

    /**
     * Reads only the first sub-item, following item, then action, then options. An empty list or a
     * null at any step returns null instead of throwing.
     */
    public String getActiveColor() {
        if (getSubs() == null || getSubs().isEmpty()) {
            return null;
        }
        WNMenuItem menuItem = getSubs().get(0);
        if (menuItem == null) {
            return null;
        }
        WNMenuAction action = menuItem.getAction();
        if (action == null) {
            return null;
        }
        WNMenuOptions options = action.getOptions();
        if (options == null) {
            return null;
        }
        return options.getActiveColor();
    }
}
