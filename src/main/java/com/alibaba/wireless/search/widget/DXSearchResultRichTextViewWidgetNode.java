/*
 * Builds a search-result title as one styled text: optional leading labels with rounded colored
 * backgrounds, then image icons loaded from urls, then the title text. The template engine
 * delivers attributes through the onSet*Attribute methods, and they are kept as raw values until
 * use. onRenderView styles the drawn view and onMeasure styles a measuring view through
 * resetMeasuredView, and both get their text from doText, so the drawn and measured text are built
 * the same way. doText records each label's character range in richItemList and then calls
 * makeIconStr, which reads those ranges to place spans. Measuring reuses one text view and one
 * layout-parameter holder per thread, set up in the constructor.
 */
package com.alibaba.wireless.search.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.UrlImageSpan;
import com.alibaba.wireless.search.widget.mindrich.RadiusBackgroundSpan;
import com.alibaba.wireless.search.widget.mindrich.RadiusConfig;
import com.alibaba.mro.search.resultv2.widget.mindrich.RichItemBean;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.model.DXLayoutParamAttribute;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DXSearchResultRichTextViewWidgetNode extends DXWidgetNode {
    /**
     * Factory the template engine calls to get a fresh node; the tag argument is not read.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object tag) {
            return new DXSearchResultRichTextViewWidgetNode();
        }
    }

    /**
     * One layout-parameter holder per thread, shared by every node measured on that thread;
     * onBeforeMeasure overwrites its width, height and weight before each use.
     */
    private static ThreadLocal<DXLayoutParamAttribute> attributeThreadLocal = new ThreadLocal<>();
    /**
     * Per-thread cache of measuring views keyed by node class, so nodes of one class on one thread
     * reuse a single view instead of creating one each.
     */
    private static ThreadLocal<HashMap<Class, ETextView>> measuredTextViewHashMapThreadLocal = new ThreadLocal<>();
    /**
     * Overwritten in the constructor with the paint flags of each newly created measuring view.
     */
    private static int DEFAULT_FLAGS =0;
    /**
     * Measuring view taken from the per-thread cache; resetMeasuredView gives it this node's style
     * and text before each measure, since the previous node left its own there.
     */
    private ETextView textViewUtilForMeasure;

    /**
     * Attribute keys compared against the key passed to the onSet*Attribute methods. Each value
     * must match the key the template engine sends for that attribute name.
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLELIST = 7802998283363484192L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLESTR = 7038886030968250556L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_DIMAGEHEIGHT = -2029050512856648788L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_DLINEBREAKMODE = 7125723563587145572L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_DMAXLINE = 2011717846354022426L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_SEARCHRESULTRICHTEXTVIEW = 1825970305863723443L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TAGSPACE = 6746345627736647984L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXT = 38178040921L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXTCOLOR = 5737767606580872653L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXTLINESPACING = -9096925978084022495L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXTSIZE = 6751005219504497256L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TEXTSTYLE = 5737803457717833695L;
    public static final long DXSEARCHRESULTRICHTEXTVIEW_TITLELEFTICONS = 5319694352018865847L;

    /**
     * Labels shown before the title
     */
    private Object beforeTitleList;

    /**
     * Label text shown before the title
     */
    private String beforeTitleStr;

    /**
     * Icon height in dp
     */
    private String dImageHeight;

    /**
     * Ellipsize mode: 0 none, 1 start, 2 middle, 3 end
     */
    private String dLineBreakMode;

    /**
     * Maximum number of lines
     */
    private String dMaxLine;

    private String tagSpace;

    /**
     * Title text
     */
    private String text;

    /**
     * Color string for Color.parseColor; a null or unparseable value throws inside the styling try
     * and skips every setter after it.
     */
    private String textColor;

    /**
     * Line spacing ratio kept as a string; it is applied only when it parses above 1.0 and the
     * view is an ETextView.
     */
    private String textLineSpacing;

    /**
     * Size string handed to ScreenTool.getPx with 12 as the fallback, and the result is set in
     * pixels.
     */
    private String textSize;

    /**
     * Font style: bold, italic or bold_italic
     */
    private String textStyle;

    /**
     * Icons shown before the title text
     */
    private JSONArray titleLeftIcons;
    /**
     * Points at the per-thread shared holder, not at a copy owned by this node.
     */
    private DXLayoutParamAttribute beforeMeasureAttribute;

    /**
     * Label ranges filled by doText and read by makeIconStr; doText clears it first, so repeated
     * renders do not pile up labels.
     */
    ArrayList<RichItemBean> richItemList = new ArrayList<>();


    /**
     * Same as the Builder, so the node can also act as its own factory.
     */
    @Override
    public DXWidgetNode build(Object tag) {
        return new DXSearchResultRichTextViewWidgetNode();
    }

    /**
     * Copies the attributes of another node of this type.
     *
     * @param node the source node.
     * @param recursive whether children are cloned as well.
     */
    @Override
    public void onClone(DXWidgetNode node, boolean recursive) {
        // A null or other-type source leaves this node untouched, and the base attributes are not
        // copied either.
        if (node == null || !(node instanceof DXSearchResultRichTextViewWidgetNode)) {
            return;
        }

        super.onClone(node, recursive);
        DXSearchResultRichTextViewWidgetNode richTextViewWidgetNode = (DXSearchResultRichTextViewWidgetNode) node;

        // Plain reference assignment, so the label list and icon array are the same objects as in
        // the source; richItemList is not copied because doText rebuilds it on each render.
        this.beforeTitleList = richTextViewWidgetNode.beforeTitleList;
        this.beforeTitleStr = richTextViewWidgetNode.beforeTitleStr;
        this.dImageHeight = richTextViewWidgetNode.dImageHeight;
        this.dLineBreakMode = richTextViewWidgetNode.dLineBreakMode;
        this.dMaxLine = richTextViewWidgetNode.dMaxLine;
        this.tagSpace = richTextViewWidgetNode.tagSpace;
        this.text = richTextViewWidgetNode.text;
        this.textColor = richTextViewWidgetNode.textColor;
        this.textLineSpacing = richTextViewWidgetNode.textLineSpacing;
        this.textSize = richTextViewWidgetNode.textSize;
        this.textStyle = richTextViewWidgetNode.textStyle;
        this.titleLeftIcons = richTextViewWidgetNode.titleLeftIcons;
    }

    @Override
    protected View onCreateView(Context context) {
        // The view that is drawn; measuring uses textViewUtilForMeasure instead.
        return new ETextView(context);
    }

    /**
     * Applies the text attributes and builds the title with its leading labels and icons.
     *
     * @param context Android Context.
     * @param view the view to render.
     */
    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if(view instanceof ETextView){
            ETextView textView = (ETextView) view;
            // The setters run in order inside one try, so a failure such as a null textColor or a
            // non-numeric dMaxLine skips the setters after it; ellipsize is not applied here.
            try{
                textView.setTextColor(Color.parseColor(this.textColor));
                setNativeLineSpacing(textView, this.textLineSpacing);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, this.textSize, 12));
                textView.setTypeface(null, getFontStyle(this.textStyle));
                setNativeMaxLines(textView, Integer.parseInt(this.dMaxLine));
            }catch (Exception ignore){

            }
            // Outside the try, so the text is still set when styling failed.
            textView.setCustomText(doText(textView));
        }
    }

    /**
     * Builds the title: the leading labels with their spans, the icons and the text.
     */
    private SpannableString doText(TextView textView) {
        // Offsets stored in richItemList are positions in this builder; labels are appended first,
        // so the first label starts at 0.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Running character offset: a string label "NEW" then a list label "HOT" give ranges 0..3
        // and 3..6.
        int startText = 0;
        richItemList.clear();
        // The single string label gets fixed colors, the reverse of the list labels' defaults.
        if(!TextUtils.isEmpty(this.beforeTitleStr)){
            RichItemBean richItemBean = new RichItemBean();
            richItemBean.title = this.beforeTitleStr;
            richItemBean.textColor="#222222";
            richItemBean.textBgColor="#FFE100";
            richItemBean.startIndex = startText;
            richItemBean.endIndex = startText+ richItemBean.title.length();
            startText += richItemBean.title.length();
            builder.append(richItemBean.title);
            richItemList.add(richItemBean);
        }

        // Only a JSONArray is handled; any other object is ignored. Each item must carry a text
        // value, since its length is taken for the range.
        if(this.beforeTitleList != null && this.beforeTitleList instanceof JSONArray){
            JSONArray list = (JSONArray) this.beforeTitleList;
            for(int i=0; i<list.size(); i++){
                JSONObject item = list.getJSONObject(i);
                RichItemBean richItemBean = new RichItemBean();
                richItemBean.title = item.getString("text");
                // A missing color falls back to the reverse of the string label's colors.
                richItemBean.textColor = item.getString("textColor") == null ? "#FFE100" : item.getString("textColor");
                richItemBean.textBgColor = item.getString("textBgColor") == null ? "#222222" : item.getString("textBgColor");
                richItemBean.startIndex = startText;
                richItemBean.endIndex = startText+ richItemBean.title.length();
                startText += richItemBean.title.length();
                builder.append(richItemBean.title);
                richItemList.add(richItemBean);
            }
        }

        // Separate the labels from the rest of the title
        if(richItemList.size()>0){
            // One space after the last label; it lies outside every label range, so it gets no
            // background and separates the labels from what follows.
            builder.append(" ");
        }

        // Leading icons
        if(this.titleLeftIcons != null && !this.titleLeftIcons.isEmpty()){
            // Icons come after the labels, so the recorded label offsets stay valid; entries that
            // are not JSON objects are skipped.
            for (Object o : this.titleLeftIcons) {
                if (o != null && o instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) o;
                    SpannableString spannableString = getImageSpan(textView, jsonObject.getString("url"), this.dImageHeight);
                    builder.append(spannableString);
                }
            }
        }

        // A null text appends nothing.
        if (this.text != null) {
            builder.append(this.text);
        }
        // Copied into a SpannableString so spans can be set; the label ranges still line up
        // because nothing was inserted before them.
        SpannableString spannableString = new SpannableString(builder);
        // Must run after the copy, since it sets spans at the offsets recorded above.
        makeIconStr(spannableString);

        if(TextUtils.isEmpty(builder)){
        }
        return spannableString;
    }

    /**
     * Styles the leading labels with rounded backgrounds, colors and sizes.
     * @param spannableString the text holding the labels
     */
    private void makeIconStr(SpannableString spannableString) {
        // Exactly one label takes the branch below; with zero labels the else loop runs no times
        // and no spans are added.
        if(richItemList.size() == 1){
            // A single label is rounded on both sides
            RichItemBean itemBean = richItemList.get(0);
            // Every label shape uses the same padding: 1 dp top and bottom, 3 dp left and right.
            RadiusConfig radiusConfig = RadiusConfig.all(DisplayUtil.dipToPixel(2.0f), 2, DisplayUtil.dipToPixel(2.0f), 2)
                    .setTopPadding(DisplayUtil.dipToPixel(1.0f))
                    .setBottomPadding(DisplayUtil.dipToPixel(1.0f))
                    .setLeftPadding(DisplayUtil.dipToPixel(3.0f))
                    .setRightPadding(DisplayUtil.dipToPixel(3.0f));
            RadiusBackgroundSpan radiusBackgroundSpan =
                    new RadiusBackgroundSpan(Color.parseColor(itemBean.textBgColor), radiusConfig,
                            Color.parseColor(itemBean.textColor));
            // Three spans over the same range: background, text color and text size, with the size
            // read in dp because of the true flag.
            spannableString.setSpan(radiusBackgroundSpan, itemBean.startIndex, itemBean.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(itemBean.textColor)), itemBean.startIndex, itemBean.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(Integer.parseInt(itemBean.textSize), true), itemBean.startIndex, itemBean.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            // Several labels: only the outer corners of the first and last are rounded
            for(int i=0; i<richItemList.size(); i++){
                RichItemBean itemBean = richItemList.get(i);
                RadiusConfig radiusConfig;
                // The first and last labels get opposite corner values so a row of labels draws as
                // one shape; with two labels, the second takes the last-label branch.
                if(i== 0){
                    radiusConfig = RadiusConfig.all(DisplayUtil.dipToPixel(2.0f), 0, DisplayUtil.dipToPixel(2.0f), 0)
                            .setTopPadding(DisplayUtil.dipToPixel(1.0f))
                            .setBottomPadding(DisplayUtil.dipToPixel(1.0f))
                            .setLeftPadding(DisplayUtil.dipToPixel(3.0f))
                            .setRightPadding(DisplayUtil.dipToPixel(3.0f));
                }else if(i == richItemList.size()-1){
                    radiusConfig = RadiusConfig.all(0, DisplayUtil.dipToPixel(2.0f), 0, DisplayUtil.dipToPixel(2.0f))
                            .setTopPadding(DisplayUtil.dipToPixel(1.0f))
                            .setBottomPadding(DisplayUtil.dipToPixel(1.0f))
                            .setLeftPadding(DisplayUtil.dipToPixel(3.0f))
                            .setRightPadding(DisplayUtil.dipToPixel(3.0f));
                }else{
                    // Labels between the first and last get zero for every corner value.
                    radiusConfig = RadiusConfig.all(0, 0, 0, 0)
                            .setTopPadding(DisplayUtil.dipToPixel(1.0f))
                            .setBottomPadding(DisplayUtil.dipToPixel(1.0f))
                            .setLeftPadding(DisplayUtil.dipToPixel(3.0f))
                            .setRightPadding(DisplayUtil.dipToPixel(3.0f));
                }
                RadiusBackgroundSpan radiusBackgroundSpan =
                        new RadiusBackgroundSpan(Color.parseColor(itemBean.textBgColor), radiusConfig,
                                Color.parseColor(itemBean.textColor));
                spannableString.setSpan(radiusBackgroundSpan, itemBean.startIndex, itemBean.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(itemBean.textColor)), itemBean.startIndex, itemBean.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(Integer.parseInt(itemBean.textSize), true), itemBean.startIndex, itemBean.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Builds a span that shows an image loaded from a url.
     * @param textView the view the image is drawn in
     * @param url image url
     * @param imageHeight image height; the node's dImageHeight is used instead
     * @return the span holding the image
     */
    private SpannableString getImageSpan(TextView textView, String url, String imageHeight) {
        // Two spaces: the image replaces the first character and the second stays as a gap before
        // the next content.
        SpannableString spannableString = new SpannableString("  ");
        // Icon height is 14 dp when dImageHeight is null or not a number; the imageHeight argument
        // is not read.
        float rate = 14.0f;
        try{
            rate = Float.valueOf(this.dImageHeight);
        }catch (Exception ignore){
        }
        // The height is converted from dp to pixels before the span is built.
        UrlImageSpan imageSpan = new UrlImageSpan(AppUtil.getApplication(), url, DisplayUtil.dipToPixel(rate), textView);
        // The span covers only index 0 to 1, the first space.
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Maps the style string to a Typeface constant; null or any other value gives normal.
     */
    private static int getFontStyle(String fontStyle) {
        if ("bold".equals(fontStyle)) {
            return Typeface.BOLD;
        } else if ("italic".equals(fontStyle)) {
            return Typeface.ITALIC;
        } else if ("bold_italic".equals(fontStyle)) {
            return Typeface.BOLD_ITALIC;
        } else {
            return Typeface.NORMAL;
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    /**
     * Measures with the shared text view unless both dimensions are exact.
     *
     * @param widthMeasureSpec width measure spec.
     * @param heightMeasureSpec height measure spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When both dimensions are exact, the spec sizes are used directly and no text layout
        // runs.
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Restyles and refills the shared view with this node's attributes and text, so the result
        // reflects this node and not the one measured before.
        onBeforeMeasure(textViewUtilForMeasure);
        textViewUtilForMeasure.measure(widthMeasureSpec, heightMeasureSpec);
        // With empty text and a layout height of -2 the node gets zero height while keeping the
        // measured width.
        if(TextUtils.isEmpty(this.text) && this.getLayoutHeight() == -2){
            setMeasuredDimension(textViewUtilForMeasure.getMeasuredWidthAndState(), 0);
        }else{
            setMeasuredDimension(textViewUtilForMeasure.getMeasuredWidthAndState(), textViewUtilForMeasure.getMeasuredHeightAndState());
        }
    }

    @Override
    protected void onSetListAttribute(long key, JSONArray value) {
        // Only the icon list key is taken here; any other key goes to the base class.
        if (key == DXSEARCHRESULTRICHTEXTVIEW_TITLELEFTICONS) {
            this.titleLeftIcons = value;
        } else {
            super.onSetListAttribute(key, value);
        }
    }

    @Override
    protected void onSetObjAttribute(long key, Object value) {
        // Stored as given; doText uses it only if it is a JSONArray.
        if (key == DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLELIST) {
            this.beforeTitleList = value;
        } else {
            super.onSetObjAttribute(key, value);
        }
    }

    /**
     * Sets a string attribute.
     *
     * @param key attribute key.
     * @param value attribute value.
     */
    @Override
    protected void onSetStringAttribute(long key, String value) {
        // Keys are compared with the constants above and anything unmatched goes to the base
        // class; values stay raw strings and are parsed only at render or measure time.
        if (key == DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLESTR) {
            this.beforeTitleStr = value;
        } else if (key == DXSEARCHRESULTRICHTEXTVIEW_DIMAGEHEIGHT) {
            this.dImageHeight = value;
        } else if (key == DXSEARCHRESULTRICHTEXTVIEW_DLINEBREAKMODE) {
            this.dLineBreakMode = value;
        } else if (key == DXSEARCHRESULTRICHTEXTVIEW_DMAXLINE) {
            this.dMaxLine = value;
        } else if (key == DXSEARCHRESULTRICHTEXTVIEW_TAGSPACE) {
            this.tagSpace = value;
        } else if (key == DXSEARCHRESULTRICHTEXTVIEW_TEXT) {
            this.text = value;
        } else if (key == DXSEARCHRESULTRICHTEXTVIEW_TEXTCOLOR) {
            this.textColor = value;
        } else if (key == DXSEARCHRESULTRICHTEXTVIEW_TEXTLINESPACING) {
            this.textLineSpacing = value;
        } else if (key == DXSEARCHRESULTRICHTEXTVIEW_TEXTSIZE) {
            this.textSize = value;
        } else if (key == DXSEARCHRESULTRICHTEXTVIEW_TEXTSTYLE) {
            this.textStyle = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }


    /**
     * Gives the shared measuring view this node's style and text, then layout params the parent
     * builds from this node's size, weight and gravity.
     */
    protected void onBeforeMeasure(TextView textView) {
        resetMeasuredView(textView);
        beforeMeasureAttribute.widthAttr = getLayoutWidth();
        beforeMeasureAttribute.heightAttr = getLayoutHeight();
        beforeMeasureAttribute.weightAttr = getWeight();
        // Gravity is converted only when it differs from the last converted value on the
        // per-thread holder, which may have been stored by another node.
        if (getLayoutGravity() != beforeMeasureAttribute.oldGravity) {
            beforeMeasureAttribute.layoutGravityAttr = DXUtils.transformToNativeGravity(getAbsoluteGravity(getLayoutGravity(), getDirection()));
            beforeMeasureAttribute.oldGravity = getLayoutGravity();
        }
        // The parent widget must be a DXLayout or the cast throws; it builds params of its own
        // layout type.
        DXLayout dxWidget = (DXLayout) getParentWidget();
        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        // A view without params gets new ones; otherwise the existing params are passed in along
        // with the holder.
        if (lp == null) {
            lp = dxWidget.generateLayoutParams(beforeMeasureAttribute);
        } else {
            lp = dxWidget.generateLayoutParams(beforeMeasureAttribute, lp);
        }
        textView.setLayoutParams(lp);
    }

    /**
     * Repeats onRenderView's styling on the measuring view and also applies the ellipsize mode.
     */
    protected void resetMeasuredView(TextView tv) {
        // Like onRenderView, a null or non-numeric textColor, dMaxLine or dLineBreakMode skips the
        // setters after it, and the text is still set.
        try{
            tv.setTextColor(Color.parseColor(this.textColor));
            setNativeLineSpacing(tv, this.textLineSpacing);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(DinamicXEngine.getApplicationContext(), this.textSize, 12));
            tv.setTypeface(null, getFontStyle(this.textStyle));
            setNativeMaxLines(tv, Integer.parseInt(this.dMaxLine));
            setNativeEllipsize(tv, Integer.parseInt(this.dLineBreakMode));
        }catch (Exception ignore){
        }

        // The same text as onRenderView, so the measured size holds the labels and their spans.
        setNativeText(tv, doText(tv));
    }

    /**
     * Null or empty text becomes an empty string; an ETextView goes through setCustomText and any
     * other TextView through setText.
     */
    protected void setNativeText(TextView tv, CharSequence text) {
        if(tv instanceof  ETextView ){
            ETextView textView = (ETextView) tv;
            if(TextUtils.isEmpty(text)){
                textView.setCustomText("");
            }else{
                textView.setCustomText(text);
            }
        }else{
            if(TextUtils.isEmpty(text)){
                tv.setText("");
            }else{
                tv.setText(text);
            }
        }
    }

    /**
     * A null or empty value leaves spacing unchanged and a non-numeric one throws to the caller;
     * for example 1.5 sets a 1.5 ratio while 1.0 or 0.8 change nothing.
     */
    protected void setNativeLineSpacing(TextView tv, String lineSpacing) {
        if(!TextUtils.isEmpty(lineSpacing) && Float.parseFloat(lineSpacing) > 1.0f){
            if(tv instanceof ETextView){
                ((ETextView) tv).setLineSpacingRatio(Float.parseFloat(lineSpacing));
            }
        }
    }

    /**
     * Zero or negative means no limit: 0 sets Integer.MAX_VALUE lines.
     */
    protected void setNativeMaxLines(TextView tv, int maxLines) {
        if (maxLines > 0) {
            tv.setMaxLines(maxLines);
        } else {
            tv.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Values outside 0 to 3 leave the view's current ellipsize as it was.
     */
    protected void setNativeEllipsize(TextView tv, int ellipsize) {
        switch (ellipsize) {
            case 0:
                tv.setEllipsize(null);
                break;
            case 1:
                tv.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3:
                tv.setEllipsize(TextUtils.TruncateAt.END);
                break;
        }
    }


    /**
     * Reuses a per-thread text view and layout attribute for measuring.
     */
    DXSearchResultRichTextViewWidgetNode() {
        // The map is keyed by the runtime class, so a subclass gets its own measuring view.
        HashMap<Class, ETextView> map = measuredTextViewHashMapThreadLocal.get();
        if (map == null) {
            map = new HashMap<Class, ETextView>();
            measuredTextViewHashMapThreadLocal.set(map);
        }
        textViewUtilForMeasure = map.get(getClass());
        if (textViewUtilForMeasure == null) {
            // Created with the engine's application context, as no view context is available in a
            // constructor.
            textViewUtilForMeasure = new ETextView(DinamicXEngine.getApplicationContext());
            DEFAULT_FLAGS = textViewUtilForMeasure.getPaintFlags();
            map.put(getClass(), textViewUtilForMeasure);
        }
        // This holder is shared by all nodes on this thread, whatever their class.
        beforeMeasureAttribute = attributeThreadLocal.get();
        if (beforeMeasureAttribute == null) {
            beforeMeasureAttribute = new DXLayoutParamAttribute();
            attributeThreadLocal.set(beforeMeasureAttribute);
        }
    }
}
