/*
 * Turns a component style map into a Divider that describes optional top and bottom lines,
 * converting dip strings to pixels and parsing colour strings.
 */
package com.alibaba.wireless.roc.mvvm.list.decoration;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.wireless.util.DisplayUtil;

import java.util.Map;

public class DividerBuilder {
    /**
     * The returned Divider is never null. A side's line is set only when the map contains that
     * side's base key, paddingTop or paddingBottom. This holds even when the value is empty, in
     * which case the line keeps its default width. A style that is not a Map gives an empty
     * Divider.
     */
    public static Divider build(Object style) {
        Divider divider = new Divider();
        try {
            if (style instanceof Map && ((Map) style).containsKey("paddingTop")) {
                Divider.Line line = new Divider.Line();
                String _paddingTop = (String) ((Map) style).get("paddingTop");
                if (!TextUtils.isEmpty(_paddingTop)) {
                    // Values must be Strings holding numbers in dip. A non-String value or an
                    // unparseable number throws into the outer catch, which abandons the rest of
                    // the parsing, so a bad top value leaves both lines unset.
                    line.width = DisplayUtil.dipToPixel(Float.parseFloat(_paddingTop));
                }

                String _paddingTopLeft = (String) ((Map) style).get("paddingTopLeft");
                if (!TextUtils.isEmpty(_paddingTopLeft)) {
                    line.paddingStart = DisplayUtil.dipToPixel(Float.parseFloat(_paddingTopLeft));
                }

                String _paddingTopRight = (String) ((Map) style).get("paddingTopRight");
                if (!TextUtils.isEmpty(_paddingTopRight)) {
                    line.paddingEnd = DisplayUtil.dipToPixel(Float.parseFloat(_paddingTopRight));
                }

                String _paddingTopColor = (String) ((Map) style).get("paddingTopColor");
                if (!TextUtils.isEmpty(_paddingTopColor)) {
                    try {
                        // An invalid colour is caught on its own, so the line keeps its width and
                        // paddings and only its colour stays at the default.
                        line.color = Color.parseColor(_paddingTopColor);
                    } catch (Exception e) {
                    }
                }

                divider.setTop(line);
            }

            if (style instanceof Map && ((Map) style).containsKey("paddingBottom")) {
                Divider.Line line = new Divider.Line();
                String _paddingBottom = (String) ((Map) style).get("paddingBottom");
                if (!TextUtils.isEmpty(_paddingBottom)) {
                    line.width = DisplayUtil.dipToPixel(Float.parseFloat(_paddingBottom));
                }

                String _paddingBottomLeft = (String) ((Map) style).get("paddingBottomLeft");
                if (!TextUtils.isEmpty(_paddingBottomLeft)) {
                    line.paddingStart = DisplayUtil.dipToPixel(Float.parseFloat(_paddingBottomLeft));
                }

                String _paddingBottomRight = (String) ((Map) style).get("paddingBottomRight");
                if (!TextUtils.isEmpty(_paddingBottomRight)) {
                    line.paddingEnd = DisplayUtil.dipToPixel(Float.parseFloat(_paddingBottomRight));
                }

                String _paddingBottomColor = (String) ((Map) style).get("paddingBottomColor");
                if (!TextUtils.isEmpty(_paddingBottomColor)) {
                    try {
                        line.color = Color.parseColor(_paddingBottomColor);
                    } catch (Exception e) {
                    }
                }

                // The bottom line mirrors the top one, using the paddingBottom, paddingBottomLeft,
                // paddingBottomRight and paddingBottomColor keys.
                divider.setBottom(line);
            }
        } catch (Exception e) {
            // ignore
        }

        return divider;
    }
}
