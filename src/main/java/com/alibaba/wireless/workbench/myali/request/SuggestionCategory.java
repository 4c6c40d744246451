package com.alibaba.wireless.workbench.myali.request;

/**
 * One feedback category: its id and display name.
 */
public class SuggestionCategory {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
