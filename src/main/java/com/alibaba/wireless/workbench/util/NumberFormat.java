/*
 * Turns a numeric string into a styled SpannableStringBuilder. Magnitudes of 10000 or more are
 * scaled and rounded with a 万 or 亿 suffix, and smaller values keep their exact digits. The full
 * formatNumber parses the input, removes the sign and scales the value, then uses
 * checkScaleIfIsZero to drop a trailing ".0". It adds size, colour and style spans, giving the
 * unit character its own set. The one-argument overload supplies fixed defaults, getFontStyle maps
 * style names to Typeface constants, and parseColor turns colour strings into ints with white as
 * the fallback.
 */
package com.alibaba.wireless.workbench.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.math.BigDecimal;

public class NumberFormat {

    private NumberFormat(){
    }

    /**
     * 数字格式化
     * @param number           待格式化的数字字符串
     * @param size             数字部分字体大小（dp），实际使用 size+2
     * @param colorRgb         数字部分颜色
     * @param fontStyle        数字部分字体style，可选值为：bold（粗体），italic，bold_italic，其他为默认
     * @param unitFontSize     单位（万/亿）字体大小（dp），实际使用 unitFontSize+2
     * @param unitColorRgb     单位颜色
     * @param unitFontStyle    单位字体style，可选值同 fontStyle
     * @param lenLevel         0表示不缩小字体，否则当格式化结果长度-1 >= lenLevel 时缩小字体
     * @param value            字体缩小的值
     * @param numberDecimal 支持的小数格式化位数
     * @return SpannableStringBuilder
     */
    public static SpannableStringBuilder formatNumber(String number,
                                                      int size, String colorRgb, String fontStyle,
                                                      int unitFontSize, String unitColorRgb, String unitFontStyle,
                                                      int lenLevel, int value, int numberDecimal){
        SpannableStringBuilder ssb = null;
        // A null or empty input gives an empty, unstyled builder.
        if(TextUtils.isEmpty(number)){
            return new SpannableStringBuilder("");
        }
        double targetNumber = 0D;
        try {
            // Text that Double.valueOf rejects, such as "abc", is returned as it is, with no
            // spans.
            targetNumber = Double.valueOf(number);
        }catch (NumberFormatException nfe){
            // not number, return origin str directly.
            return new SpannableStringBuilder(number);
        }

        boolean isFuShu = false;
        // The range checks below work on the magnitude, and the minus sign is put back only after
        // the unit is appended.
        if (targetNumber < 0){
            targetNumber = - targetNumber;
            isFuShu = true;
        }
        String valuationStr = "";
        boolean hasWanOrYi = false;
        // For example, 123456 becomes 12.3456 and, with numberDecimal 1, rounds HALF_UP to 12.3,
        // giving "12.3万". 100000000 takes the 亿 branch and yields 1.0, which prints as "1亿".
        if(targetNumber >= 10000 && targetNumber < 100000000){ //数字 >= 1w
            BigDecimal bg = new BigDecimal(targetNumber/10000);
            valuationStr = String.valueOf(checkScaleIfIsZero(bg.setScale(numberDecimal,BigDecimal.ROUND_HALF_UP).doubleValue()))+"万";
            hasWanOrYi = true;
        }else if(targetNumber >= 100000000){ //数字 >= 1亿
            BigDecimal bg = new BigDecimal(targetNumber/100000000);
            valuationStr = String.valueOf(checkScaleIfIsZero(bg.setScale(numberDecimal,BigDecimal.ROUND_HALF_UP).doubleValue()))+"亿";
            hasWanOrYi = true;
        }else{
            // Below 10000 there is no rounding, so 12.345 stays "12.345" and 500.0 becomes "500".
            valuationStr = String.valueOf(checkScaleIfIsZero(targetNumber));
        }
        if(isFuShu){
            valuationStr = "-"+valuationStr;
        }
        int startLen = 0;
        // endLen counts the minus sign and the unit character, so for "-12.3万" it is 6.
        int endLen = valuationStr.length();

        int size0 = 0;
        int size1 = 0;
        // Both sizes get 2 added before they are used as dp values.
        size0 = size+2;
        size1 = unitFontSize+2;


        if(lenLevel != 0){
            // The shrink test uses the length minus one. With lenLevel 5 and value 2, "-1234.5"
            // (length 7, 6 >= 5) shrinks both sizes by 2, while "12.3万" (length 5, 4 < 5) does
            // not.
            if(valuationStr.length() - 1 >= lenLevel){
                size0 = size0-value;
                size1 = size1-value;
            }
        }

        // Passing true makes AbsoluteSizeSpan treat the sizes as dp rather than pixels.
        final AbsoluteSizeSpan sizeSpan0 = new AbsoluteSizeSpan(size0, true);
        final AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(size1, true);

        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(parseColor(colorRgb));
        final ForegroundColorSpan unitColorSpan = new ForegroundColorSpan(parseColor(unitColorRgb));
        final StyleSpan styleSpan = new StyleSpan(getFontStyle(fontStyle));
        final StyleSpan unitStyleSpan = new StyleSpan(getFontStyle(unitFontStyle));
        ssb = new SpannableStringBuilder(valuationStr);
        // When a unit is present it is always the single last character. Everything before it,
        // including any minus sign, gets the number spans.
        if(hasWanOrYi){
            /**
             * 说明|| 数字部分与最后一位单位（万/亿）分别设置 size & style & color
             */

            ssb.setSpan(sizeSpan1,endLen-1, endLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(unitStyleSpan,endLen-1, endLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(unitColorSpan,endLen-1, endLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ssb.setSpan(sizeSpan0,0, endLen-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(styleSpan, 0, endLen-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(colorSpan, 0, endLen-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }else {
            // Without a unit, the number spans cover the whole string, minus sign included.
            ssb.setSpan(sizeSpan0,startLen, endLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(styleSpan, startLen, endLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(colorSpan, startLen, endLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }

    private static String checkScaleIfIsZero(double targetNumber){
        // The int cast gives back the same value only for whole numbers in int range, so 12.0
        // gives "12", and 12.5 keeps Double's own text, "12.5".
        int intValue = (int) targetNumber;
        if(targetNumber == intValue){
            return String.valueOf(intValue);
        }else{
            return String.valueOf(targetNumber);
        }
    }


    public static SpannableStringBuilder formatNumber(String number){

        // The defaults give 18dp bold digits and a 13dp normal-style unit, both #333333, with one
        // decimal place. lenLevel 0 turns shrinking off.
        int size = 16;
        int unitFontSize = 11;
        String colorRgb = "#333333";
        String fontStyle = "bold";
        String unitColorRgb = "#333333";
        String unitFontStyle = "";
        int decimalCount = 1;
        int len = 0;
        int value = 0;
        return formatNumber(number, size, colorRgb,  fontStyle, unitFontSize,  unitColorRgb, unitFontStyle, len, value, decimalCount);
    }

    private static int getFontStyle(String style){
        // Calling equals on the literal lets a null or unknown style fall through to
        // Typeface.NORMAL.
        if("bold".equals(style)){
            return Typeface.BOLD;
        }else if("italic".equals(style)){
            return Typeface.ITALIC;
        }else if("bold_italic".equals(style)){
            return Typeface.BOLD_ITALIC;
        }

        return Typeface.NORMAL;
    }

    private static int parseColor(String colorStr){
        try {
            // Any exception from Color.parseColor, such as one raised for a malformed string,
            // gives Color.WHITE instead.
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            // if exception occurred. we set default color.
        }
        return Color.WHITE;
    }
}
