/*
 * Callback for a tapped keyword row, given its bound position and text.
 */
package com.alibaba.wireless.search.aksearch.uikit;

public interface OnExtendKeywordClickListener {
    void onClick(int position, String keyword);
}
