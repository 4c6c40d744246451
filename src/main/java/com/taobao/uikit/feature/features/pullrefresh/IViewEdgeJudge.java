package com.taobao.uikit.feature.features.pullrefresh;

import android.view.View;

/**
 * The list a RefreshController drives: whether it stands at its top or bottom edge, where its
 * refresh header and footer go, and how it is held at an edge while they are pulled.
 */
public interface IViewEdgeJudge {

    boolean hasArrivedTopEdge();

    boolean hasArrivedBottomEdge();

    void setHeadView(View view);

    void removeHeaderView(View view);

    void setFooterView(View view);

    void removeFooterView(View view);

    /** Keeps the list at its top while the header is pulled. */
    void keepTop();

    /** Keeps the list at its bottom while the footer is pulled. */
    void keepBottom();

    /** Redraws the list as the header or footer padding changes. */
    void trigger();
}
