/*
 * Builds a Dinamic view that puts a tag image in the top-left corner of a frame and lays text out
 * beside it, indenting only the first text line by the tag width plus spacing. setTagTextStyle
 * receives every bound attribute as a string and rebuilds both child views. It then hands the line
 * limit to setTextLineAttr and the indent span to buildMainText. Truncation and the optional
 * maximum width need measured sizes, so they run after layout through a one-shot global layout
 * listener and a posted runnable.
 */
package com.alibaba.wireless.cybertron.constructor;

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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class DRichTextView extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        // The frame starts empty; setTagTextStyle fills it each time attributes are bound.
        FrameLayout root = new FrameLayout(context);
        return root;
    }

    @DinamicAttr(attrSet = {"tagImageUrl", "tagImageWidth", "tagImageHeight", "text",
            "textColor", "textSize", "textStyle", "dMaxLine", "dLineBreakMode", "tagSpace", "textLineSpacing", "maxWidth"})
    public void setTagTextStyle(final FrameLayout root, String tagUrl, String tagWidth, String tagHeight, String content,
                                String textColor, String textSize, String textStyle, String maxLine, String lineBreakMode, String tagSpace,
                                String textLineSpacing, String maxWidth) {
        if (root == null) {
            return;
        }

        // Clearing first lets a rebind replace the old image and text instead of stacking new ones
        // on top.
        root.removeAllViews();
        ImageView imageView = new ImageView(root.getContext());
        TextView textView = new TextView(root.getContext());
        // tagWidth and tagHeight are parsed outside any try block, so both must be numeric dp
        // strings; values 20 and 14 give an image of dipToPixel(20) by dipToPixel(14) pixels.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(Float.parseFloat(tagWidth)), DisplayUtil.dipToPixel(Float.parseFloat(tagHeight)));
        imageParams.topMargin = DisplayUtil.dipToPixel(2);
        imageView.setLayoutParams(imageParams);
        // The text view fills the frame under the image; the leading margin span keeps the first
        // line clear of it.
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(imageView);
        root.addView(textView);

        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(imageView, tagUrl);

        // With empty content the frame holds only the image; textColor and textSize are parsed
        // only inside this branch.
        if (!TextUtils.isEmpty(content)) {
            textView.setTextColor(Color.parseColor(textColor));
            textView.setTextSize(Float.parseFloat(textSize));
            textView.setTypeface(null, getFontStyle(textStyle));
            if (!TextUtils.isEmpty(textLineSpacing)) {
                textView.setLineSpacing(0, Float.valueOf(textLineSpacing));
            }

            // cutWidth stays in dp and is converted inside the span: tagWidth 30 and tagSpace 4
            // give a first-line indent of dipToPixel(34).
            float cutWidth = Float.parseFloat(tagWidth);
            if (!TextUtils.isEmpty(tagSpace)) {
                cutWidth += Float.parseFloat(tagSpace);
            }

            // The listener is registered before the text is set, so it acts on the layout of the
            // spanned text that buildMainText applies next.
            setTextLineAttr(textView, maxLine, lineBreakMode, tagUrl, cutWidth);
            buildMainText(textView, tagUrl, cutWidth, content);

            if (!TextUtils.isEmpty(maxWidth)) {
                try {
                    // getPx may throw NumberFormatException for a malformed maxWidth; then no
                    // width limit is applied.
                    final float dxMaxWidth = DXScreenTool.getPx(root.getContext(), maxWidth, 0);
                    // Posting defers the check until the frame has been measured; a frame at or
                    // under the limit is left unchanged.
                    root.post(new Runnable() {
                        @Override
                        public void run() {
                            if (root.getMeasuredWidth() > dxMaxWidth) {
                                ViewGroup.LayoutParams params = root.getLayoutParams();
                                if (params == null) {
                                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    root.setLayoutParams(params);
                                }
                                params.width = (int)dxMaxWidth;
                                root.requestLayout();
                            }
                        }
                    });
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void buildMainText(TextView textView, final String tagUrl, final float tagWidth, String content) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        LeadingMarginSpan.LeadingMarginSpan2 spanBuilder = new LeadingMarginSpan.LeadingMarginSpan2() {
            @Override
            public int getLeadingMargin(boolean first) {
                // The indent applies only when a tag URL is given; without one the text starts at
                // the left edge, although the image view is still added.
                if (first && !TextUtils.isEmpty(tagUrl)) {
                    return DisplayUtil.dipToPixel(tagWidth);
                } else {
                    return 0;
                }
            }

            @Override
            public int getLeadingMarginLineCount() {
                // Limits the indent to the first line of the paragraph, so later lines use the
                // full width under the image.
                return 1;
            }

            @Override
            public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {

            }
        };
        spannableString.setSpan(spanBuilder, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    private void setTextLineAttr(final TextView textView,
                                 String maxLine,
                                 String lineBreakMode, final String tagUrl, final float tagWidth) {
        if (textView == null) {
            return;
        }

        try {
            // A null or non-numeric maxLine throws here and is caught below, leaving lines
            // unlimited and no truncation listener registered.
            final int maxLineCount = Integer.parseInt(maxLine);
            textView.setMaxLines(maxLineCount);
            ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first keeps the setText calls below from triggering it
                    // again on the next layout pass.
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (textView.getLineCount() > maxLineCount) {
                        // With maxLine 2 and the second line ending at offset 40, the kept text is
                        // characters 0 to 38 followed by "...".
                        int start = textView.getLayout().getLineEnd(maxLineCount - 1);
                        CharSequence newContent = textView.getText().subSequence(0, start - 1) + "...";
                        textView.setText(newContent);
                        // Plain setText drops the span, so the truncated text is rebuilt here to
                        // restore the first-line indent.
                        buildMainText(textView, tagUrl, tagWidth, String.valueOf(newContent));
                    }
                }
            };
            textView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int getFontStyle(String textStyle) {
        int style = Typeface.NORMAL;
        // Any other value, including null, leaves Typeface.NORMAL.
        if ("bold".equals(textStyle)) {
            style = Typeface.BOLD;
        } else if ("italic".equals(textStyle)) {
            style = Typeface.ITALIC;
        } else if ("bold_italic".equals(textStyle)) {
            style = Typeface.BOLD_ITALIC;
        }
        return style;
    }
}
