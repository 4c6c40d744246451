/*
 * Describes a menu entry with a name, an optional action and child entries of the same type, so
 * entries can nest to any depth.
 */
package com.alibaba.wireless.winport.mtop.index.model.menu;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNMenuItem implements IMTOPDataObject {
    private String name;
    private WNMenuAction action;
    private List<WNMenuItem> subs;
    /**
     * Starts false until setPopupSub is called; the getter is named getPopupSub, not with an is
     * prefix.
     */
    private boolean popupSub = false;

    public boolean getPopupSub() {
        return popupSub;
    }

    public void setPopupSub(boolean popupSub) {
        this.popupSub = popupSub;
    }

    public void setSubs(List<WNMenuItem> subs) {
        this.subs = subs;
    }

    public List<WNMenuItem> getSubs() {
        return this.subs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public WNMenuAction getAction() {
        return this.action;
    }

    public void setAction(WNMenuAction action) {
        this.action = action;
    }
}
