/*
 * Provides static helpers that read a bound value from a view model and turn a layout reference
 * into a layout resource id.
 */
package com.alibaba.wireless.mvvm.sync;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.AttributeEvent;

public class AttributeUtil {
    private static String LAYOUT_KEY = "@layout/";

    /**
     * Looks the name up directly as a view-model path; returns null when the model has no field
     * there.
     */
    public static Object getAttrValue(String attrName, IViewModel iViewModel) {
        IObserableField field = iViewModel.getValue(attrName);
        if (field == null) {
            return null;
        }
        return field.get();
    }

    /**
     * Resolves the attribute's value xpath from the event first, so attrName is the attribute
     * name, not a model path.
     */
    public static Object getAttrValue(String attrName, AttributeEvent event, IViewModel iViewModel) {
        IObserableField field = iViewModel.getValue(event.getValueXPath(attrName));
        if (field == null) {
            return null;
        }
        return field.get();
    }

    public static int getLayoutId(String attrName, AttributeEvent event, IViewModel model) {
        Object keyValue = getAttrValue(attrName, event, model);
        if (keyValue == null) {
            return 0;
        }
        // An Integer is used as the id unchanged; any other non-null value is cast to String, so
        // other types throw ClassCastException.
        if (keyValue instanceof Integer) {
            return (int)keyValue;
        } else {
            View view = event.getView();
            return getLayoutId((String) keyValue, view.getContext());
        }
    }

    public static int getLayoutId(String keyValue, Context ctx) {
        if (TextUtils.isEmpty(keyValue)) {
            return 0;
        }
        if (keyValue.startsWith(LAYOUT_KEY)) {
            keyValue = keyValue.substring(LAYOUT_KEY.length());
            Resources resources = ctx.getResources();
            String packageName = ctx.getPackageName();
            return resources.getIdentifier(keyValue, "layout", packageName);
        } else {
            if (keyValue.startsWith("@")) {
                String key = keyValue.substring(1);
                if (!TextUtils.isEmpty(key) && TextUtils.isDigitsOnly(key)) {
                    // Digits-only strings beyond int range make Integer.valueOf throw
                    // NumberFormatException.
                    return Integer.valueOf(key);
                }
            } else {
                if (TextUtils.isDigitsOnly(keyValue)) {
                    return Integer.valueOf(keyValue);
                }
            }
        }
        return 0;
    }
}
