// Stand-in for the legacy IM SDK's search hit (com.alibaba.mobileim.search.SearchResultData): a
// hit's key, its object, and the extra data the searcher hangs on it.
package com.alibaba.mobileim.search;

public class SearchResultData<T> {
    private final String key;
    private final Object data;
    private T extra;

    public SearchResultData(String key, Object data) {
        this.key = key;
        this.data = data;
    }

    public T getExtra() {
        return extra;
    }

    public void setExtra(T extra) {
        this.extra = extra;
    }
}
