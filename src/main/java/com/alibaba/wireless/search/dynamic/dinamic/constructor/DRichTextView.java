/*
 * Shows text with a tag image over the start of its first line. setTagTextStyle rebuilds the
 * container's children on each bind: an ImageView at the top left and a TextView that fills the
 * frame. buildMainText indents only the first line by the tag width plus the spacing, so the text
 * starts beside the image. setTextLineAttr adds a one-time layout listener that cuts text longer
 * than maxLines and adds "...", then calls buildMainText again to restore the indent. The
 * imageView and textView fields are replaced on every bind.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

public class DRichTextView extends DinamicViewAdvancedConstructor {
    private FrameLayout mContainer;
    private ImageView imageView;
    private TextView textView;

    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        mContainer = new FrameLayout(context);
        return mContainer;
    }

    @DinamicAttr(attrSet = {"tagImageUrl", "tagImageWidth", "tagImageHeight", "text", "textColor", "textSize", "textStyle", "dMaxLine", "dLineBreakMode", "tagSpace", "textLineSpacing"})
    public void setTagTextStyle(FrameLayout self, String tagUrl, String tagWidth, String tagHeight, String text, String textColor, String textSize, String textStyle, String maxLine, String lineBreakMode, String tagSpace, String textLineSpacing) {
        if (self == null) {
            return;
        }
        // Removes the previous children so that binding again does not stack a second image and
        // text.
        self.removeAllViews();
        imageView = new ImageView(self.getContext());
        textView = new TextView(self.getContext());
        // tagWidth and tagHeight must be numeric dp strings. They are parsed outside any try, so a
        // bad value throws out of the method.
        FrameLayout.LayoutParams lp0 = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(Float.parseFloat(tagWidth)), DisplayUtil.dipToPixel(Float.parseFloat(tagHeight)));
        // Moves the tag down by 2 dp.
        lp0.topMargin = DisplayUtil.dipToPixel(2);
        imageView.setLayoutParams(lp0);

        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(lp1);

        self.addView(imageView);
        self.addView(textView);

        ImageService imageService = ServiceManager.get(ImageService.class);
        // The image is bound before the empty-text check, so the tag shows even when there is no
        // text.
        imageService.bindImage(imageView, tagUrl);

        if (TextUtils.isEmpty(text)) {
            return;
        }
        // A bad color or size is printed and skipped. The remaining styling still runs.
        try {
            textView.setTextColor(Color.parseColor(textColor));
            textView.setTextSize(Float.parseFloat(textSize));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        textView.setTypeface(null, getFontStyle(textStyle));
        if (!TextUtils.isEmpty(textLineSpacing)) {
            textView.setLineSpacing(0.0f, Float.valueOf(textLineSpacing).floatValue());
        }
        // This is the first-line indent in dp. For example, tagWidth 30 plus tagSpace 4 gives 34
        // dp, which getLeadingMargin converts to pixels.
        float tagImageWidth = Float.parseFloat(tagWidth);
        if (!TextUtils.isEmpty(tagSpace)) {
            tagImageWidth += Float.parseFloat(tagSpace);
        }
        //使textView最多显示maxline行，在maxline行之后加。。。
        setTextLineAttr(textView, maxLine, lineBreakMode, tagUrl, tagImageWidth);
        buildMainText(textView, tagUrl, tagImageWidth, text);
    }

    /**
     * 设置正文，首行为标签图片留出缩进
     */
    private void buildMainText(TextView titleView, String tagUrl, float tagImageWidth, String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // getLeadingMarginLineCount returns 1, so only the first line is indented, and only when
        // there is a tag URL.
        spannableStringBuilder.setSpan(new LeadingMarginSpan.LeadingMarginSpan2() {
            @Override
            public int getLeadingMargin(boolean first) {
                if (first) {
                    if (!TextUtils.isEmpty(tagUrl)) {
                        return DisplayUtil.dipToPixel(tagImageWidth);
                    }
                }
                return 0;
            }

            @Override
            public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {

            }

            @Override
            public int getLeadingMarginLineCount() {
                return 1;
            }
        }, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableStringBuilder);
    }

    /**
     * 限制最大行数，超出时截断并以...结尾
     */
    private void setTextLineAttr(final TextView textView, final String maxLines, String lineBreakMode, final String tagImageUrl, final float tagImageWidth) {
        if (textView == null) {
            return;
        }
        try {
            // A non-numeric maxLines is caught, so neither a line limit nor truncation is applied.
            final int maxInt = Integer.parseInt(maxLines);
            textView.setMaxLines(maxInt);
            final ViewTreeObserver vto = textView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed first because setting text below causes another
                    // layout, which would call it again.
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (textView.getLineCount() > maxInt) {
                        // Example: with maxInt 2, if the second line ends at index 40, characters
                        // 0 to 38 are kept and "..." is appended, so the last character of that
                        // line is dropped.
                        int lineEndIndex = textView.getLayout().getLineEnd(maxInt - 1);
                        String text = textView.getText().subSequence(0, lineEndIndex - 1) + "...";
                        textView.setText(text);
                        // The cut text is a plain String with no spans, so buildMainText adds the
                        // first-line indent again.
                        buildMainText(textView, tagImageUrl, tagImageWidth, text);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any other value, including null, gives Typeface.NORMAL.
     */
    private static int getFontStyle(String textStyle) {
        if ("bold".equals(textStyle)) {
            return Typeface.BOLD;
        } else if ("italic".equals(textStyle)) {
            return Typeface.ITALIC;
        } else if ("bold_italic".equals(textStyle)) {
            return Typeface.BOLD_ITALIC;
        }
        return Typeface.NORMAL;
    }
}
