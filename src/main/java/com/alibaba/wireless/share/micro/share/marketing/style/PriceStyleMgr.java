/*
 * Builds styled price text for TextViews out of Android spans: an optional label with its own size
 * and color, a price shown as "￥" plus digits with separate absolute sizes for the symbol and the
 * number, an optional "~" range, and an optional "起" suffix. The TextView handlers build their
 * pieces with the helper methods, join them in a SpannableStringBuilder and set the result.
 * handleHighlightWithoutWords and handleSectionPrice return builders, so other views can reuse
 * them. Sizes in sp go through FontSizeUtil.sp2px before they become pixel AbsoluteSizeSpans.
 * Colors are strings passed to Color.parseColor. All methods are static and share no state.
 */
package com.alibaba.wireless.share.micro.share.marketing.style;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.wireless.share.micro.share.util.PriceUtil;
import com.alibaba.wireless.share.util.FontSizeUtil;

/**
 * 价格样式类
 */

public class PriceStyleMgr {

    /**
     * 处理高亮价格
     *
     * @param tv
     * @param firstStr:       左边文案
     * @param firstStrSize：  字体大小
     * @param firstStrColor:  字体颜色
     * @param priceStr：      单一价格
     * @param priceColor：    价格颜色
     * @param symbolSize：    ￥字符大小
     * @param priceSize：     ￥字符右边字体大小
     * @param needCutWords：  是否需要价格后缀“起”
     * @param cutWordsColor： 价格后缀颜色
     */
    public static void handleHighlightPriceText(TextView tv, String firstStr, int firstStrSize, String firstStrColor, String priceStr, String priceColor, int symbolSize, int priceSize, boolean needCutWords, String cutWordsColor) {
        // On a null view or an empty price nothing is set, so the view keeps whatever text it
        // already had.
        if (tv == null || TextUtils.isEmpty(priceStr)) {
            return;
        }
        // If the label or its color is empty, this is an empty builder rather than null, so the
        // append below is always safe.
        SpannableStringBuilder firstSpanStr = handleFirstStr(firstStr, firstStrSize, firstStrColor);
        // Can return null when priceColor is empty; the price is then left out instead of a styled
        // price.
        SpannableStringBuilder priceBuilder = handleHighlightWithoutWords(priceStr, priceColor, symbolSize, priceSize);
        SpannableStringBuilder resultBuilder = new SpannableStringBuilder();
        resultBuilder.append(firstSpanStr).append(priceBuilder == null ? "" : priceBuilder);
        if (needCutWords) {
            // The suffix is a single character, so its color span covers index 0 to 1. It is
            // appended last so it follows the price.
            SpannableString cutSpannableString = new SpannableString("起");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(cutWordsColor));
            cutSpannableString.setSpan(colorSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            resultBuilder.append(cutSpannableString);
        }

        tv.setText(resultBuilder);
    }

    /**
     * 处理高亮第一个价格以及第二个价格
     *
     * @param tv
     * @param firstStr:       左边文案
     * @param firstStrSize：  字体大小
     * @param firstStrColor:  字体颜色
     * @param firstPriceStr： 第一个价格
     * @param secondPriceStr：第二个价格
     * @param priceColor：    价格文案颜色
     * @param symbolSize：    ￥符号大小
     * @param priceSize：     ￥右边的数字大小
     */
    public static void handleHighlightPriceWithSection(TextView tv, String firstStr, int firstStrSize, String firstStrColor, String firstPriceStr, String secondPriceStr, String priceColor, int symbolSize, int priceSize) {
        // The label is styled the same way as in the single-price handler. The view is used here
        // without a null check.
        SpannableStringBuilder firstSpanStr = handleFirstStr(firstStr, firstStrSize, firstStrColor);
        // 处理中间价格区间
        SpannableStringBuilder priceSection = null;
        // Equal strings, including both null, collapse to a single price. handleSectionPrice makes
        // the same check itself.
        if (TextUtils.equals(firstPriceStr, secondPriceStr)) {
            // 如果价格相同，就处理单一价格
            priceSection = handleHighlightWithoutWords(firstPriceStr, priceColor, symbolSize, priceSize);
        } else {
            priceSection = handleSectionPrice(firstPriceStr, secondPriceStr, priceColor, symbolSize, priceSize);
        }
        SpannableStringBuilder resultBuilder = new SpannableStringBuilder();
        resultBuilder.append(firstSpanStr).append(priceSection == null ? "" : priceSection);
        tv.setText(resultBuilder);
    }

    /**
     * 处理价格，没有字符后缀
     *
     * @param priceStr：   单一价格
     * @param priceColor： 价格文本颜色
     * @param symbolSize： ￥符号大小
     * @param priceSize：  ￥右边的数字的大小
     */
    public static SpannableStringBuilder handleHighlightWithoutWords(String priceStr, String priceColor, int symbolSize, int priceSize) {
        // Returns null rather than an empty builder when either input is empty, so callers must
        // check for null before appending.
        if (TextUtils.isEmpty(priceStr) || TextUtils.isEmpty(priceColor)) {
            return null;
        }
        // Every span is SPAN_INCLUSIVE_EXCLUSIVE, so text appended after this builder later, such
        // as "~" or "起", does not inherit the price size or color.
        ForegroundColorSpan priceSpan = new ForegroundColorSpan(Color.parseColor(priceColor));
        AbsoluteSizeSpan symbolSpan = new AbsoluteSizeSpan(FontSizeUtil.sp2px(symbolSize));
        AbsoluteSizeSpan priceNumSpan = new AbsoluteSizeSpan(FontSizeUtil.sp2px(priceSize));
        // If handlePrice yields "12.50", the text is "￥12.50" with length 6. The symbol size
        // covers 0 to 1, the number size covers 1 to 6, and the color covers 0 to 6.
        String priceTempStr = "￥" + PriceUtil.handlePrice(priceStr);
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(priceTempStr);
        // 符号字体
        priceBuilder.setSpan(symbolSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 数字字体
        priceBuilder.setSpan(priceNumSpan, 1, priceTempStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 颜色
        priceBuilder.setSpan(priceSpan, 0, priceTempStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return priceBuilder;
    }

    /**
     * 处理文案收益
     *
     * @param firstStr：       第一个字符串
     * @param firstStrColor：  第一个字符串颜色
     * @param secondStr：      第二个文案
     * @param secondStrColor： 第二个文案颜色
     */
    public static void handleDefaultProfitText(TextView tv, String firstStr, String firstStrColor, String secondStr, String secondStrColor) {
        // Only the second text is required. An empty second text leaves the view unchanged.
        if (tv == null || TextUtils.isEmpty(secondStr)) {
            return;
        }
        // Empty colors fall back to white, so Color.parseColor always receives a color string
        // here.
        if (TextUtils.isEmpty(firstStrColor)) {
            firstStrColor = "#FFFFFF";
        }
        if (TextUtils.isEmpty(secondStrColor)) {
            secondStrColor = "#FFFFFF";
        }
        SpannableString firstSpan = new SpannableString(firstStr);
        SpannableString secondSpan = new SpannableString(secondStr);
        ForegroundColorSpan firstColor = new ForegroundColorSpan(Color.parseColor(firstStrColor));
        ForegroundColorSpan secondColor = new ForegroundColorSpan(Color.parseColor(secondStrColor));
        // Each color span covers its whole piece. The first text is then shown before the second,
        // with no size change.
        firstSpan.setSpan(firstColor, 0, firstStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        secondSpan.setSpan(secondColor, 0, secondStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(firstSpan).append(secondSpan);
        tv.setText(stringBuilder);
    }

    /**
     * 处理第一个字符串的样式
     *
     * @param firstStr
     * @param firstStrSize
     * @param firstStrColor
     */
    private static SpannableStringBuilder handleFirstStr(String firstStr, int firstStrSize, String firstStrColor) {
        // A label without a color is dropped entirely, not shown unstyled.
        if (TextUtils.isEmpty(firstStr) || TextUtils.isEmpty(firstStrColor)) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder firstSpanStr = new SpannableStringBuilder(firstStr);
        // AbsoluteSizeSpan(int) takes pixels, so the sp value is converted first.
        AbsoluteSizeSpan firstSize = new AbsoluteSizeSpan(FontSizeUtil.sp2px(firstStrSize));
        ForegroundColorSpan firstColor = new ForegroundColorSpan(Color.parseColor(firstStrColor));
        firstSpanStr.setSpan(firstSize, 0, firstStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        firstSpanStr.setSpan(firstColor, 0, firstStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return firstSpanStr;
    }

    /**
     * 处理价格区间
     *
     * @param startPrice
     * @param endPrice
     * @param priceColor
     * @param symbolSize：￥符号大小
     * @param priceSize:  ￥右边的数字大小
     */
    public static SpannableStringBuilder handleSectionPrice(String startPrice, String endPrice, String priceColor, int symbolSize, int priceSize) {
        // For example, "10" and "10" give "￥10" instead of "￥10~￥10". Two nulls also land here,
        // and the result is null.
        if (TextUtils.equals(startPrice, endPrice)) {
            return handleHighlightWithoutWords(startPrice, priceColor, symbolSize, priceSize);
        }
        // When only one end is present, an empty builder is returned instead of half a range.
        if (TextUtils.isEmpty(startPrice) || TextUtils.isEmpty(endPrice)) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder startPriceBuilder = handleHighlightWithoutWords(startPrice, priceColor, symbolSize, priceSize);
        SpannableStringBuilder endPriceBuilder = handleHighlightWithoutWords(endPrice, priceColor, symbolSize, priceSize);
        // The tilde takes the digit size and the price color, so "10" and "20" read as "￥10~￥20"
        // in one style.
        SpannableStringBuilder betweenPrice = new SpannableStringBuilder("~");
        betweenPrice.setSpan(new AbsoluteSizeSpan(FontSizeUtil.sp2px(priceSize)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        betweenPrice.setSpan(new ForegroundColorSpan(Color.parseColor(priceColor)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder resultBuilder = new SpannableStringBuilder();
        resultBuilder.append(startPriceBuilder).append(betweenPrice).append(endPriceBuilder);
        return resultBuilder;
    }
}
