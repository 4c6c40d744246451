// Stand-in for com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor (Dinamic renderer,
// not served): makes the native view of a template node and applies its attributes by calling each
// @DinamicAttr setter whose attributes changed, with the view and the attribute values in order.
package com.taobao.android.dinamic.dinamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.android.dinamic.model.DinamicParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class DinamicViewAdvancedConstructor {

    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        return new View(context);
    }

    public void setAttributes(View view, Map<String, Object> attrs, ArrayList<String> changedAttrs, DinamicParams params) {
        for (Method method : getClass().getMethods()) {
            DinamicAttr attr = method.getAnnotation(DinamicAttr.class);
            if (attr == null || method.getParameterTypes().length != attr.attrSet().length + 1) {
                continue;
            }
            boolean changed = false;
            for (String name : attr.attrSet()) {
                changed |= changedAttrs.contains(name);
            }
            if (!changed || !method.getParameterTypes()[0].isInstance(view)) {
                continue;
            }
            Object[] args = new Object[attr.attrSet().length + 1];
            args[0] = view;
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < attr.attrSet().length; i++) {
                Object value = attrs.get(attr.attrSet()[i]);
                args[i + 1] = types[i + 1].isInstance(value) ? value : null;
            }
            try {
                method.invoke(this, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setEvents(View view, DinamicParams params) {
    }
}
