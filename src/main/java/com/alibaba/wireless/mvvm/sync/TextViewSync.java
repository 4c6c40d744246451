/*
 * Registers the view-side bindings for text views: left drawable, text, hint, text and hint
 * colors, and text size. It calls ViewSync's buildSyncs first, so subclasses such as check boxes
 * and edit fields get these bindings plus their own. Each binding reads the value at its xpath,
 * returns without change on null, and converts the value by its runtime type.
 */
package com.alibaba.wireless.mvvm.sync;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;

public class TextViewSync extends ViewSync {

    private static final String TAG = "TextViewSync";


    @Override
    public void buildSyncs() {
        super.buildSyncs();
        // Each bind returns this, so the calls chain and all six view syncs land in the same map.
        bind("drawableLeft", new ISyncToView() {

            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
                Object value = AttributeUtil.getAttrValue(xpath, iViewModel);
                if (value == null) {
                    return;
                }
                TextView textView = (TextView)view;

                if (value instanceof Integer) {
                    // An Integer is a drawable resource id and a Drawable is used as is; both
                    // forms clear the top, right and bottom drawables, and other value types are
                    // ignored.
                    textView.setCompoundDrawablesWithIntrinsicBounds((Integer) value, 0, 0, 0);
                } else if (value instanceof Drawable) {
                    textView.setCompoundDrawablesWithIntrinsicBounds((Drawable) value, null, null, null);
                }

            }
        }).bind("text", new ISyncToView() {

            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
                Object value = AttributeUtil.getAttrValue(xpath, iViewModel);
                TextView textView = (TextView)view;
                if (value == null) {
                    return;
                }

                // A CharSequence is passed through so spans survive; any other object is shown
                // through its toString, e.g. 42 becomes "42".
                if (value instanceof CharSequence) {
                    textView.setText((CharSequence) value);
                }else {
                    textView.setText(value.toString());
                }
            }

        }).bind("hint", new ISyncToView() {

            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
                Object value = AttributeUtil.getAttrValue(xpath, iViewModel);
                if (value == null) {
                    return;
                }
                TextView textView = (TextView)view;

                if (value instanceof CharSequence) {
                    textView.setHint((CharSequence) value);
                }else {
                    textView.setHint(value.toString());
                }
            }

        }).bind("textColor", new ISyncToView() {

            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
                Object value = AttributeUtil.getAttrValue(xpath, iViewModel);
                if (value == null) {
                    return;
                }
                TextView textView = (TextView)view;
                // A "#" string such as "#FF0000" is parsed by Color.parseColor, which throws
                // IllegalArgumentException on a malformed value; that exception is not caught
                // here.
                if (value.toString().startsWith("#")) {
                    textView.setTextColor(Color.parseColor(value.toString()));
                }

                if (value instanceof ColorStateList) {
                    textView.setTextColor((ColorStateList) value);
                } else if (value instanceof Integer) {
                    try{
                        // An Integer holds a packed ARGB color; its decimal text parses back to
                        // the same int, e.g. 0xFF000000 goes through "-16777216".
                        textView.setTextColor(Integer.parseInt(value.toString()));
                    }catch(NumberFormatException e){
                        Log.e(TAG,"you have set a unformatable value to bind a color",e);
                    }
                }else {
                    Log.w(TAG,"you have set a unrecognized value");
                }
            }

        }).bind("hintColor", new ISyncToView() {

            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {

                Object value = AttributeUtil.getAttrValue(xpath, iViewModel);
                if (value == null) {
                    return;
                }
                TextView textView = (TextView)view;
                // Mirrors textColor but applies the result to the hint text color.
                if (value.toString().startsWith("#")) {
                    textView.setHintTextColor(Color.parseColor(value.toString()));
                }

                if (value instanceof ColorStateList) {
                    textView.setHintTextColor((ColorStateList) value);
                } else if (value instanceof Integer) {
                    try{
                        textView.setHintTextColor(Integer.parseInt(value.toString()));
                    }catch(NumberFormatException e) {
                        Log.e(TAG,"you have set a unformatable value to bind a color",e);
                    }
                }else {
                    Log.w(TAG,"you have set a unrecognized value");
                }
            }

        }).bind("textSize", new ISyncToView() {

            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
                Object value = AttributeUtil.getAttrValue(xpath, iViewModel);

                if (value == null ) {
                    return;
                }
                TextView textView = (TextView)view;
                try{
                    // A bare Integer is taken as sp, the default unit of setTextSize(float).
                    if (value instanceof Integer) {
                        textView.setTextSize((Integer) value);
                    } else if (value instanceof String) {
                        String tem = value.toString();
                        // Strings accept "14" (sp), "14sp" (sp) and "12dp" (dip); other suffixes
                        // are ignored, and parse failures such as "14.5sp" fall into the empty
                        // catch, leaving the size unchanged.
                        if (TextUtils.isDigitsOnly(tem)) {
                            textView.setTextSize(Integer.parseInt(tem));
                        } else if (tem.endsWith("sp")) {
                            textView.setTextSize(Integer.parseInt(tem.replace("sp", "")));

                        } else if (tem.endsWith("dp")) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(tem.replace("dp", "")));

                        }
                    }
                } catch(Exception e) {

                }
            }

        });
    }

}
