package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

import java.util.List;

/**
 * A list's section index that is rebuilt when the adapter's data changes.
 */
public interface ISectionIndexer {
    void notifyDataChanged(List<?> data);
}
