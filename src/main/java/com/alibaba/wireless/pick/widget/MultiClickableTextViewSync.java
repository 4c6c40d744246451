/*
 * Turns a view-model list of ClickTextItem into one spannable string in which each item's text is
 * its own clickable span. A tap on a clickable item is posted to the view model's event bus as a
 * SpanClickEvent carrying the tapped widget, the bound path and the item. LinkMovementMethod is
 * installed so the TextView routes touches to those spans.
 */
package com.alibaba.wireless.pick.widget;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.TextViewSync;

import java.util.List;

public class MultiClickableTextViewSync extends TextViewSync {

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("clickableItem", new ISyncToView() {
            @Override
            public void syncToView(View view, String xpath, IViewModel iViewModel, Object data) {
                Object attrValue = AttributeUtil.getAttrValue(xpath, iViewModel);
                if (attrValue != null) {
                    TextView view1 = (TextView) view;
                    // 遍历数据
                    if (attrValue instanceof List) {
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        // The cast is unchecked, so every element must implement ClickTextItem or
                        // the loop throws ClassCastException.
                        List items = (List) attrValue;
                        for (final ClickTextItem clickTextItem : (List<ClickTextItem>) items) {
                            sb.append(clickTextItem.text());
                            // The span covers exactly the text just appended; after 'Hi' and then
                            // 'there', the second span runs from 2 to 7.
                            sb.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // Non-clickable items still get a span, so they are colored,
                                    // but a tap on them posts nothing.
                                    if (clickTextItem.clickable()) {
                                        iViewModel.getEventBus().post(new SpanClickEvent(widget, "", xpath, 0, clickTextItem));
                                    }
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(false);
                                    // color() must be a string parseColor accepts, or drawing the
                                    // span throws.
                                    ds.setColor(Color.parseColor(clickTextItem.color()));
                                }
                            }, sb.length() - clickTextItem.text().length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        view1.setText(sb);
                        // Without this movement method, onClick on the spans would never be
                        // called.
                        view1.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            }
        });
    }

    /**
     * Supplies each segment's text, whether a tap on it is reported, and the color string used to
     * paint it.
     */
    public interface ClickTextItem {
        String text();

        boolean clickable();

        String color();
    }
}
