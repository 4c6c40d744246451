/*
 * Holds one row of the filter bar: its groups, a title, a display type and an open flag. For the
 * check type, isChecked and setChecked act on the first group's first child, while isAnySelected
 * scans every child of every group.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.model;

import java.util.List;

public class SNRows {

    public static final int FILTER_TYPE_CHECK = 0;
    public static final int FILTER_TYPE_SINGLE_ROW = 1;
    public static final int FILTER_TYPE_MULTIPLE_GROUP = 2;

    private List<SNGroup> snRows;
    private String title;
    private int type;
    private boolean isOpen;

    public List<SNGroup> getSnRows() {
        return snRows;
    }

    public void setSnRows(List<SNGroup> snRows) {
        this.snRows = snRows;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isChecked() {
        // Reports checked only for the check type with exactly one non-null group; any other shape
        // reads as unchecked rather than throwing.
        if (type == FILTER_TYPE_CHECK && snRows != null
                && snRows.size() == 1 && snRows.get(0) != null) {
                    return snRows.get(0).isSingleSelected();
                }
        return false;
    }

    public void setChecked(boolean checked) {
        // Unlike isChecked, nothing checks for null or size here, so a check row without groups
        // throws.
        if (type == FILTER_TYPE_CHECK) {
            snRows.get(0).setSingleSelected(checked);
        }
    }

    public boolean isAnySelected() {
        if (snRows != null) {
            for (SNGroup rows : snRows) {
                if (rows.isChildrenSelected()) {
                    return true;
                }
            }
        }

        return false;
    }
}
