package com.alibaba.wireless.roc.component;

import android.content.Context;

import com.alibaba.wireless.roc.model.ComponentDO;

/**
 * The model of a component rendered natively (render type "native").
 */
public class ListRocComponent extends RocComponent {

    public ListRocComponent(Context context, ComponentDO componentDO) {
        super(context, componentDO);
    }
}
