package com.alibaba.wireless.home.v10.widgetNode;

import com.alibaba.wireless.home.v9.widgetNode.DXHomeScrollViewIconsWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * The v10 home page's icon strip: the same two-icons-a-column strip as the v9 one, under the v10
 * templates' widget name.
 */
public class DXHomeScrollViewIconsV10WidgetNode extends DXHomeScrollViewIconsWidgetNode {

    public static final long DXHOMESCROLLVIEWICONSV10_HOMESCROLLVIEWICONSV10 = 5145302562652891996L;

    @Override
    public DXWidgetNode build(Object tag) {
        return new DXHomeScrollViewIconsV10WidgetNode();
    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object tag) {
            return new DXHomeScrollViewIconsV10WidgetNode();
        }
    }
}
