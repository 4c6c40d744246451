package com.alibaba.wireless.workbench.myali.request;

/**
 * One row of the feedback type picker: category id, title and whether it is selected.
 */
public class FeedbackTypeSelectModel {
    private long id;
    private String title;
    private boolean checked;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
