/*
 * Renders a DinamicX text node whose text is combined with a list of clickable topic labels.
 * Attribute setters fill three fields: topicList from the list attribute, topicPosition from the
 * int attribute, and orgText from one string attribute key, which also sets a plainly concatenated
 * text on the base node. onRenderView then rebuilds the TextView content as a
 * SpannableStringBuilder. Each topic is bolded, colored when it carries topicColor, and opens its
 * topicUrl through Nav when tapped. onClone copies the three fields so a cloned node renders the
 * same.
 */
package com.alibaba.wireless.cybertron.dinamicx.widgetnode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Nav;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXTopicTextViewWidgetNode extends DXTextViewWidgetNode {
  public static final long DXTOPICTEXTVIEW_TOPICTEXTVIEW = -8270885151439186100L;
  public static final long DXTOPICTEXTVIEW_TOPICLIST = -6849153216351377468L;
  public static final long DXTOPICTEXTVIEW_TOPICPOSITION = 2142895335892743809L;
  /**
   * Values of topicPosition: 0 puts the topics before orgText and 1 after it; since the field
   * defaults to 0, topics come first unless the attribute is set.
   */
  public static final int DXTOPICTEXTVIEW_TOPICPOSITION_BEFORE = 0;
  public static final int DXTOPICTEXTVIEW_TOPICPOSITION_AFTER = 1;

  @Override
  public DXWidgetNode build(Object userContext) {
    return new DXTopicTextViewWidgetNode();
  }

  @Override
  public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
    // The copy is by reference, so a clone shares the same topicList JSONArray with its source
    // node.
    if (widgetNode != null && widgetNode instanceof DXTopicTextViewWidgetNode) {
      super.onClone(widgetNode, deepClone);
      topicList = ((DXTopicTextViewWidgetNode) widgetNode).topicList;
      topicPosition = ((DXTopicTextViewWidgetNode) widgetNode).topicPosition;
      orgText = ((DXTopicTextViewWidgetNode) widgetNode).orgText;
    }
  }

  @Override
  protected View onCreateView(Context context) {
    return super.onCreateView(context);
  }

  @Override
  protected void onRenderView(Context context, View view) {
    super.onRenderView(context, view);
    if (view != null && view instanceof TextView) {
      TextView topicTextView = (TextView)view;
      try {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // For AFTER, orgText is placed first so the topic spans follow it; for BEFORE, orgText is
        // appended after the loop.
        if (topicPosition  == DXTOPICTEXTVIEW_TOPICPOSITION_AFTER) {
          text.append(orgText);//如果话题在后面，则先把
        }
        // Without any topics the view keeps whatever the base render set, because setText and the
        // movement method below run only inside this branch.
        if (topicList != null && topicList.size() >0) {
          final int size = topicList.size();
          for (int i = 0; i < size; i++) {
            JSONObject jo = topicList.getJSONObject(i);
            String topicText = jo.getString("topicText");
            if (!TextUtils.isEmpty(topicText)) {
               text.append(jo.getString("topicText"));
                // Each span captures its own jo, so a click reads that topic's topicUrl at click
                // time.
                ClickableSpan clickableSpan = new ClickableSpan() {
                  @Override
                  public void onClick(View widget) {
                    String topicUrl = jo.getString("topicUrl");
                    if (!TextUtils.isEmpty(topicUrl)) {
                      try {
                        // Navigation failures are swallowed so that a bad URL does not end the
                        // click handler with an exception.
                        Nav.from(null).to(Uri.parse(topicUrl));
                      } catch (Exception e) {}
                    }
                  }

                @Override
                public void updateDrawState(TextPaint ds) {
                  super.updateDrawState(ds);
                  ds.setUnderlineText(false);//不需要下划线
                  ds.setTypeface(Typeface.DEFAULT_BOLD);//加粗
                  String topicColor = jo.getString("topicColor");
                  if (!TextUtils.isEmpty(topicColor)) {
                    // Color.parseColor throws on an unknown format; inside the draw callback the
                    // outer try does not catch it, so an unknown format keeps the default color.
                    try {
                      ds.setColor(Color.parseColor(topicColor));
                    } catch (IllegalArgumentException e) {}
                  }
                }
              };
              // The span covers exactly the topic text just appended: e.g. with text "abc" and
              // topic "#t", the builder becomes "abc#t" and the span runs from 3 to 5.
              text.setSpan(clickableSpan, text.length() - topicText.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
          }
          //话题在前面
          if (topicPosition == DXTOPICTEXTVIEW_TOPICPOSITION_BEFORE) {

            // An empty or null orgText is replaced by one space after the topics.
            text.append(TextUtils.isEmpty(orgText)?" ":orgText);

          }
          topicTextView.setText(text);
          // LinkMovementMethod is what lets the ClickableSpans receive taps.
          topicTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
      } catch (Exception e) {

      }
    }
  }

  @Override
  protected void onBindEvent(Context context, View view, long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onSetListAttribute(long key, JSONArray value) {
    if (key == DXTOPICTEXTVIEW_TOPICLIST) {
      topicList = value;
    }
    else super.onSetListAttribute(key, value);
  }

  @Override
  protected void onSetStringAttribute(long key, String value) {
    // Stores orgText for rendering and sets the base node's plain text, joining the topic texts in
    // list order; the result depends on topicList and topicPosition already being set when this
    // key arrives.
    if (38178040921L == key) {
      orgText = value;
      StringBuilder topicStr = new StringBuilder();
      if (topicList != null) {
        for (JSONObject topic : (Iterable<JSONObject>) (Iterable) topicList) {
          String topicText = topic.getString("topicText");
          topicStr.append(topicText);
        }
        if (topicPosition == DXTOPICTEXTVIEW_TOPICPOSITION_BEFORE) {
          setText(value+topicStr.toString());
        } else  {
          setText(topicStr.toString()+value);
        }
      } else setText(value);
    } else  super.onSetStringAttribute(key, value);
  }

  @Override
  public void onSetIntAttribute(long key, int value) {
    if (key == DXTOPICTEXTVIEW_TOPICPOSITION) {
      topicPosition = value;
    }
    else super.onSetIntAttribute(key, value);
  }

  private String orgText;
  private JSONArray topicList;
  private int topicPosition;
  public static class Builder implements IDXBuilderWidgetNode {
    @Override
    public DXWidgetNode build(Object userContext) {
      return new DXTopicTextViewWidgetNode();
    }
  }
}
