/*
 * Models one filter group: an optional title value plus child values, in single- or
 * multiple-choice mode. getResult() turns the selected children into filter keys. As a side
 * effect, it records the unselected children in FilterManager's per-tab map under this group's
 * type, so each call also updates that shared map.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.model;

import android.text.TextUtils;

import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SNGroup {

    public static final int CHOOSE_TYPE_SINGLE = 0;
    public static final int CHOOSE_TYPE_MULTIPLE = 1;

    private List<SNValue> children;
    private SNValue title;
    private String type;
    private int chooseType;

    public List<SNValue> getChildren() {
        return children;
    }

    public void setChildren(List<SNValue> children) {
        this.children = children;
    }

    public SNValue getTitle() {
        return title;
    }

    public void setTitle(SNValue title) {
        this.title = title;
    }

    public String getType() {
        // Any type that is a suffix of "feature", such as "feature" itself, is reported as
        // "featurePair", and other values pass through unchanged. A null type throws, since
        // String.endsWith rejects null.
        return "feature".endsWith(type) ? "featurePair" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getChooseType() {
        return chooseType;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    public boolean isSingleChoice() {
        return chooseType == CHOOSE_TYPE_SINGLE;
    }

    /**
     * Looks only at the first child, so children must be non-null and non-empty or get(0) throws;
     * setSingleSelected below has the same precondition.
     */
    public boolean isSingleSelected() {
        return isSingleChoice() && children.get(0) != null && children.get(0).isSelected();
    }

    public void setSingleSelected(boolean selected) {
        children.get(0).setSelected(selected);
    }

    public boolean isChildrenSelected() {
        if (children != null) {
            for (SNValue value : children) {
                if (value.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public Set<String> getResult() {
        Set<String> set = new HashSet<>();

        HashMap<String, Set<String>> snFilterUnselectedMap = FilterManager.getInstance().getSNFilterUnselectedMap(FilterManager.getInstance().getTabCode());
        Set<String> set1 = snFilterUnselectedMap.get(getType());
        // The returned map is changed in place: an empty set is created for this type when it has
        // none, and every child then adds or removes its key.
        if (set1 == null) {
            set1 = new HashSet<>();
            snFilterUnselectedMap.put(getType(), set1);
        }

        if (children != null) {
            for (SNValue value : children) {
                if (value.isSelected()) {
                    // A value's key is its id, or its name when the id is empty; for example, id
                    // "" with name "M8" yields "M8".
                    set.add(!TextUtils.isEmpty(value.getId()) ? value.getId() : value.getName());

                    // Both id and name are removed, so the value leaves the unselected set
                    // whichever of the two keys it was stored under earlier.
                    set1.remove(value.getId());
                    set1.remove(value.getName());
                } else {
                    set1.add(!TextUtils.isEmpty(value.getId()) ? value.getId() : value.getName());
                }
            }
        }

        return set;
    }
}
