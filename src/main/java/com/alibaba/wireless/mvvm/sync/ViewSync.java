package com.alibaba.wireless.mvvm.sync;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

/**
 * The attributes every view binds: visibility ("visible"/"gone"/"invisible" or a boolean),
 * background (a "#" colour, a colour int or a drawable), enabled, selected and alpha.
 */
public class ViewSync extends AbsAttributesSync {

    @Override
    public void buildSyncs() {
        bind("visibility", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
                Object value = AttributeUtil.getAttrValue(xpath, iViewModel);
                if (value == null) {
                    return;
                }
                if (value instanceof Boolean) {
                    view.setVisibility((Boolean) value ? View.VISIBLE : View.GONE);
                } else if (value instanceof Integer) {
                    view.setVisibility((Integer) value);
                } else if ("gone".equals(value.toString())) {
                    view.setVisibility(View.GONE);
                } else if ("invisible".equals(value.toString())) {
                    view.setVisibility(View.INVISIBLE);
                } else if ("visible".equals(value.toString()) || "true".equals(value.toString())) {
                    view.setVisibility(View.VISIBLE);
                } else if ("false".equals(value.toString())) {
                    view.setVisibility(View.GONE);
                }
            }
        }).bind("background", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
                Object value = AttributeUtil.getAttrValue(xpath, iViewModel);
                if (value == null) {
                    return;
                }
                if (value instanceof Drawable) {
                    view.setBackground((Drawable) value);
                } else if (value instanceof Integer) {
                    view.setBackgroundColor((Integer) value);
                } else if (value.toString().startsWith("#")) {
                    try {
                        view.setBackgroundColor(Color.parseColor(value.toString()));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }).bind("enabled", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
                Object value = AttributeUtil.getAttrValue(xpath, iViewModel);
                if (value != null) {
                    view.setEnabled(Boolean.parseBoolean(value.toString()));
                }
            }
        }).bind("selected", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
                Object value = AttributeUtil.getAttrValue(xpath, iViewModel);
                if (value != null) {
                    view.setSelected(Boolean.parseBoolean(value.toString()));
                }
            }
        }).bind("alpha", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
                Object value = AttributeUtil.getAttrValue(xpath, iViewModel);
                if (value != null) {
                    try {
                        view.setAlpha(Float.parseFloat(value.toString()));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        });
    }
}
