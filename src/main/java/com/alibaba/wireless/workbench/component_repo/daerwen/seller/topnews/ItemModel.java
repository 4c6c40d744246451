package com.alibaba.wireless.workbench.component_repo.daerwen.seller.topnews;

/**
 * One top-news row: where the news comes from and its title.
 */
public class ItemModel {
    public String source;
    public String title;
}
