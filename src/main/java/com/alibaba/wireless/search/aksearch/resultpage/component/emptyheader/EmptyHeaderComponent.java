/*
 * A component that declares FilterComponentData as its transfer class, as FilterComponent does,
 * but draws only a fixed blank header layout. bindData hands data to the base class and reads none
 * of it.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.emptyheader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.FilterComponentData;

public class EmptyHeaderComponent extends RocUIComponent<FilterComponentData> {

    public EmptyHeaderComponent(Context context) {
        super(context);
    }

    @Override
    public Class<FilterComponentData> getTransferClass() {
        return FilterComponentData.class;
    }

    @Override
    protected View createView() {
        // Inflated with no parent and not attached, so the view is returned detached.
        return LayoutInflater.from(mContext).inflate(R.layout.ak_blank_header_component_layout, null, false);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
    }
}
