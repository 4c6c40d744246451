package com.alibaba.wireless.widget.view;

import com.alibaba.mro.R;

/**
 * A layout that can swap itself for a common view (no data, no network, loading...) named by its
 * type, and back.
 */
public interface ICommonView {

    /** The tag under which a shown common view keeps the layout it replaced. */
    int COMMON_VIEW_TAG = R.id.common_view_tag;

    BaseCommonView show(String commonViewType);

    void dismiss(String commonViewType);

    void dismiss();
}
