package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

/**
 * A row of an indexed list: its sort key decides its letter section; the indexer marks the
 * section it falls in and whether it opens that section.
 */
public interface IIndexSectionData {
    void setIsFirstItem(boolean isFirstItem);

    void setSectionIndex(String section);

    String getItemSortKey();

    String getSectionIndex();
}
