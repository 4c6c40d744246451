/*
 * Plain data holder for a component's visual style: size, font, background (solid color, gradient,
 * corner radius, stroke) and text limits. The nested Stroke and BgGradientColor classes group the
 * border and gradient values. Each toString lists its fields for logging. Colors are kept as
 * strings and nothing here parses or checks them; unset fields stay 0 or null.
 */
package com.taobao.message.container.common.model;

import androidx.annotation.IntRange;

import java.util.List;

public class Style {

    public int width;
    public int height;
    public int fontSize;
    public String fontColor;
    public String fontFamily;

    public String bgColor;
    public BgGradientColor bgGradientColor;
    public int bgCornerRadius;
    public Stroke stroke;

    public int numberOfLines;
    public int maxLength;

    public int cornerRadius;

    public static class Stroke {
        public int width;
        public String color;

        @Override
        public String toString() {
            return "Stroke{" +
                    "width=" + width +
                    ", color='" + color + '\'' +
                    '}';
        }
    }

    public static class BgGradientColor {
        public List<String> colorArr;
        /**
         * The IntRange annotation only drives lint checks for 0 through 360; nothing here enforces
         * the range at runtime.
         */
        @IntRange(from = 0, to = 360)
        public int direct;

        @Override
        public String toString() {
            return "BgGradientColor{" +
                    "colorArr=" + colorArr +
                    ", direct=" + direct +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "Style{" +
                "width=" + width +
                ", height=" + height +
                ", fontSize=" + fontSize +
                ", fontColor='" + fontColor + '\'' +
                ", fontFamily='" + fontFamily + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", bgGradientColor=" + bgGradientColor +
                ", bgCornerRadius=" + bgCornerRadius +
                ", stroke=" + stroke +
                ", numberOfLines=" + numberOfLines +
                ", maxLength=" + maxLength +
                '}';
    }
}
