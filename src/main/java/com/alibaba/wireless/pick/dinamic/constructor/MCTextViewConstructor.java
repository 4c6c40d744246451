/*
 * Adds an hTopics/hText attribute pair to the Dinamic text view constructor. The pair renders a
 * list of topics as clickable, coloured, non-underlined prefixes with plain text after them. Each
 * topic is a JSON object: topicText is shown, topicUrl is opened through Nav on tap, and
 * topicColor sets the link colour. View creation itself is left to the parent constructor.
 */
package com.alibaba.wireless.pick.dinamic.constructor;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Nav;
import com.taobao.android.dinamic.constructor.DTextViewConstructor;
import com.taobao.android.dinamic.dinamic.DinamicAttr;

public class MCTextViewConstructor extends DTextViewConstructor {

    private static final String TAG = "MCTextViewConstructor";

    @Override
    public View initializeView(String viewType, Context viewContext, AttributeSet viewAttrs) {
        // Returns the parent's view as is; no extra setup is done here.
        View view = super.initializeView(viewType, viewContext, viewAttrs);

        return view;
    }

    /**
     * Renders every topic as a coloured clickable prefix and puts the plain text after them. With
     * a null or empty topic list the method shows only the plain text and returns early.
     */
    @DinamicAttr(attrSet = {"hTopics", "hText"})
    public void setTopics(TextView textView, final JSONArray topics, String text) {
        // Any exception while building the text is swallowed. After the early-return path, the
        // TextView then keeps whatever it showed before.
        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (topics == null || topics.size() <= 0) {
                textView.setText(text);
                return;
            }
            int size = topics.size();
            for (int i = 0; i < size; i++) {
                final JSONObject jo = topics.getJSONObject(i);
                String topicText = jo.getString("topicText");
                // Topics with a missing or empty topicText are skipped, so they add neither text
                // nor a click target.
                if (!TextUtils.isEmpty(topicText)) {
                    spannableStringBuilder.append(jo.getString("topicText"));
                    // The span covers exactly the topic just appended. For example, if the builder
                    // held "ab" and the topic is "xyz", the length becomes 5 and the span runs
                    // from 2 to 5.
                    spannableStringBuilder.setSpan(new ClickableSpan() {
                                                       @Override
                                                       public void onClick(View widget) {
                                                           // The URL is read from the topic object at tap time.
                                                           // An empty URL makes the tap do nothing, and
                                                           // navigation errors are swallowed.
                                                           String topicUrl = jo.getString("topicUrl");
                                                           if (!TextUtils.isEmpty(topicUrl)) {
                                                               try {
                                                                   Nav.from(null).to(Uri.parse(topicUrl));
                                                               } catch (Exception e) {
                                                               }
                                                           }
                                                       }

                                                       @Override
                                                       public void updateDrawState(TextPaint ds) {
                                                           // The parent sets the default link look first; the
                                                           // calls after it override the underline and the
                                                           // colour.
                                                           super.updateDrawState(ds);
                                                           //去掉下划线
                                                           ds.setUnderlineText(false);
                                                           // Color.parseColor throws on a missing or malformed
                                                           // colour; such a colour is ignored and the default
                                                           // link colour stays.
                                                           try {
                                                               ds.setColor(Color.parseColor(jo.getString("topicColor")));// 设置颜色
                                                           } catch (Exception e) {
                                                           }
                                                       }
                                                   }
                            , spannableStringBuilder.length() - topicText.length(), spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // The plain text follows the last topic directly, with no separator.
            spannableStringBuilder.append(text);
            textView.setText(spannableStringBuilder);
            // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
        }
    }
}
