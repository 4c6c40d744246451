package com.alibaba.wireless.mvvm.sync.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

/**
 * Binds the rows of a bound list: each row inflates the item layout (a layout id, "@layout/name",
 * or a "$path" that each item names its layout by) and is bound to the item's view model, its
 * events going to the list's bus.
 */
class ItemBinder {
    private final Object layout;
    private final BindContext parent;
    private final String xpath;

    ItemBinder(Object layout, BindContext parent, String xpath) {
        this.layout = layout;
        this.parent = parent;
        this.xpath = xpath;
    }

    static IViewModel viewModelOf(Object item) {
        if (item instanceof IViewModel) {
            return (IViewModel) item;
        }
        return POJOBuilder.build(item);
    }

    static Object unwrap(Object item) {
        return item instanceof ViewModelPOJO ? ((ViewModelPOJO) item).getPojo() : item;
    }

    int layoutOf(Context context, Object item) {
        if (layout instanceof Integer) {
            return (Integer) layout;
        }
        if (layout == null) {
            return 0;
        }
        String spec = layout.toString();
        if (spec.startsWith("$")) {
            IObserableField field = viewModelOf(item).getValue(spec);
            Object value = field == null ? null : field.get();
            if (value instanceof Integer) {
                return (Integer) value;
            }
            return value == null ? 0 : AttributeUtil.getLayoutId(value.toString(), context);
        }
        return AttributeUtil.getLayoutId(spec, context);
    }

    View create(ViewGroup group, int layoutId) {
        BindContext context = new BindContext(parent.viewHost, group.getContext());
        context.currentXpath = xpath;
        context.eventBus = parent.getEventBus();
        return BindSupport.instance().bind(context, layoutId, new ViewModel(), group, false);
    }

    void bind(View itemView, Object item, int position) {
        SyncManager.rebind(itemView, viewModelOf(item), position);
    }

    String getXpath() {
        return xpath;
    }

    BindContext getParent() {
        return parent;
    }
}
