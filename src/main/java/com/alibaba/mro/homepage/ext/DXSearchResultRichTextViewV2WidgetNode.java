/*
 * Implements a DinamicX widget node that draws a rich title in an ETextView: coloured rounded
 * tags, then URL image icons, then the plain text. Template attributes arrive through the
 * onSet*Attribute hooks as raw strings, a JSON array and an object, and are parsed only when the
 * node renders or measures. doText rebuilds the spanned string from those fields on each call and
 * refills richItemList, which makeIconStr then reads to place the tag backgrounds. Measuring uses
 * an ETextView shared per thread and per class rather than the rendered view, so onMeasure
 * restyles and refills it through onBeforeMeasure before each measure.
 */
package com.alibaba.mro.homepage.ext;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.mro.homepage.ext.mindrich.RadiusBackgroundSpan;
import com.alibaba.mro.homepage.ext.mindrich.RadiusConfig;
import com.alibaba.mro.search.resultv2.widget.mindrich.RichItemBean;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.UrlImageSpan;
import com.alibaba.wireless.search.widget.ETextView;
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

public class DXSearchResultRichTextViewV2WidgetNode extends DXWidgetNode {
    /**
     * Attribute ids the template sends; the onSet*Attribute methods compare incoming ids against
     * these to choose the field to fill.
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_BEFORETITLELIST = 7802998283363484192L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_SEARCHRESULTRICHTEXTVIEWV2 = 5247318780769212989L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TAGSPACE = 6746345627736647984L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_BEFORETITLESTR = 7038886030968250556L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TITLELEFTICONS = 5319694352018865847L;

    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TITLELEFTICONSTR = -8308305146445397633L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXTCOLOR = 5737767606580872653L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXT = 38178040921L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXTLINESPACING = -9096925978084022495L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXTSTYLE = 5737803457717833695L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXTSIZE = 6751005219504497256L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_DMAXLINE = 2011717846354022426L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_DLINEBREAKMODE = 7125723563587145572L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_DIMAGEHEIGHT = -2029050512856648788L;


    // 里面的原始数据
    /*----------------------------*/
    private Object beforeTitleList;
    private String tagSpace;
    private String beforeTitleStr;
    private JSONArray titleLeftIcons;
    private String titleLeftIconStr;
    private String textColor ;
    private String text ;
    private String textLineSpacing;
    private String textStyle ;
    private String textSize ;
    private String dMaxLine ;
    private String dImageHeight;
    private String dLineBreakMode ;
    /**
     * Prefix tags from the latest doText call, each with its character range in the built title;
     * cleared and refilled on every call and read straight after by makeIconStr, which is why
     * onClone does not copy it.
     */
    ArrayList<RichItemBean> richItemList= new ArrayList<>();
    /*----------------------------*/


    private ETextView textViewUtilForMeasure;
    /**
     * Refers to the per-thread attribute object that every instance on the same thread shares, so
     * it holds whatever the last measured node wrote into it.
     */
    private DXLayoutParamAttribute beforeMeasureAttribute;
    /**
     * Per-thread caches: one layout attribute object per thread, and one measuring ETextView per
     * thread and per node class, so no cached view is used from two threads.
     */
    private static ThreadLocal<DXLayoutParamAttribute> attributeThreadLocal = new ThreadLocal<>();
    private static ThreadLocal<HashMap<Class, ETextView>> measuredTextViewHashMapThreadLocal = new ThreadLocal<>();
    private static int DEFAULT_FLAGS = 0;
    /**
     * Finds or creates both per-thread entries; creating the measuring view needs DinamicXEngine's
     * application context, and DEFAULT_FLAGS is set from the paint flags of each newly created
     * measuring view.
     */
    DXSearchResultRichTextViewV2WidgetNode() {
        HashMap<Class, ETextView> map = measuredTextViewHashMapThreadLocal.get();
        if(map == null) {
            map = new HashMap<>();
            measuredTextViewHashMapThreadLocal.set(map);
        }

        this.textViewUtilForMeasure = map.get(this.getClass());
        if(this.textViewUtilForMeasure == null) {
            this.textViewUtilForMeasure = new ETextView(DinamicXEngine.getApplicationContext());
            DEFAULT_FLAGS = this.textViewUtilForMeasure.getPaintFlags();
            map.put(this.getClass(), this.textViewUtilForMeasure);
        }

        this.beforeMeasureAttribute = attributeThreadLocal.get();
        if(this.beforeMeasureAttribute == null) {
            this.beforeMeasureAttribute = new DXLayoutParamAttribute();
            attributeThreadLocal.set(this.beforeMeasureAttribute);
        }

    }

    @Override
    public DXWidgetNode build(Object object) {
        return new DXSearchResultRichTextViewV2WidgetNode();

    }

    /**
     * Copies every template field from the source by reference, so the JSON values are shared
     * between clones; a null source or another node type is ignored, and super.onClone is then not
     * called either.
     */
    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (widgetNode != null && widgetNode instanceof DXSearchResultRichTextViewV2WidgetNode) {
            super.onClone(widgetNode, deepClone);
            DXSearchResultRichTextViewV2WidgetNode work=((DXSearchResultRichTextViewV2WidgetNode) widgetNode);
            this.beforeTitleList= work.beforeTitleList;
            this.beforeTitleStr=work.beforeTitleStr;
            this.dImageHeight=work.dImageHeight;
            this.dLineBreakMode=work.dLineBreakMode;
            this.dMaxLine=work.dMaxLine;
            this.tagSpace=work.tagSpace;
            this.text=work.text;
            this.textColor=work.textColor;
            this.textLineSpacing=work.textLineSpacing;
            this.textSize=work.textSize;
            this.textStyle=work.textStyle;
            this.titleLeftIconStr=work.titleLeftIconStr;
            this.titleLeftIcons=work.titleLeftIcons;
        }
    }

    @Override
    protected View onCreateView(Context context) {
        return new ETextView(context);
    }

    /**
     * Styles the rendered view, then sets the built title. An exception inside the try, such as a
     * null or malformed colour or a non-numeric dMaxLine, skips the style steps after it, but the
     * title is still built and set. textSize goes through ScreenTool with 12 as the default
     * argument.
     */
    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof ETextView) {
            ETextView textView = (ETextView) view;
            try {
                textView.setTextColor(Color.parseColor(textColor));
                setNativeLineSpacing(textView, textLineSpacing);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, textSize, 12));
                textView.setTypeface(null, getFontStyle(textStyle));
                textView.setGravity(Gravity.LEFT);
                setNativeMaxLines(textView, Integer.parseInt(dMaxLine));
            }catch (Exception e){
            }

            SpannableString titles = doText(textView);
            textView.setCustomText(titles);

            if (TextUtils.isEmpty(titles)) {
            }
        }
    }

    /**
     * Builds the title in a fixed order: the beforeTitleStr tag, one tag per beforeTitleList
     * entry, one space if any tag was added, the titleLeftIcons icons, the titleLeftIconStr icon,
     * and last the text. count tracks where each tag starts and ends so makeIconStr can span
     * exactly its characters. Example: beforeTitleStr "New" and one list entry "Hot" give ranges
     * 0..3 and 3..6, the space lands at 6, and icons and text start at 7.
     */
    private SpannableString doText(TextView textView) {
        SpannableStringBuilder title = new SpannableStringBuilder();
        richItemList.clear();
        int count=0;
        if (!TextUtils.isEmpty(this.beforeTitleStr)) {
            RichItemBean item = new RichItemBean();
            item.title = this.beforeTitleStr;
            // This tag always uses a fixed colour pair; list entries below default to the same two
            // colours swapped when their JSON leaves them out.
            item.textColor = "#222222";
            item.textBgColor = "#FFE100";
            item.startIndex = count;
            item.endIndex = count + item.title.length();
            count += item.title.length();
            title.append(item.title);
            richItemList.add(item);
        }
        // Only a JSONArray is read; any other object stored for beforeTitleList adds no tags.
        if (this.beforeTitleList != null && this.beforeTitleList instanceof JSONArray) {
            JSONArray titleList = (JSONArray) this.beforeTitleList;
            for (int i = 0; i < titleList.size(); ++i) {
                com.alibaba.fastjson.JSONObject json = titleList.getJSONObject(i);
                RichItemBean item = new RichItemBean();
                item.title = json.getString("text");
                item.textColor = (json.getString("textColor") == null) ? "#FFE100" : json.getString("textColor");
                item.textBgColor = (json.getString("textBgColor") == null) ? "#222222" : json.getString("textBgColor");
                item.startIndex = count;
                item.endIndex = count + item.title.length();
                count += item.title.length();
                title.append(item.title);
                richItemList.add(item);
            }
        }

        // The space lies outside every tag range, so no tag background or size span covers it.
        if (richItemList.size() > 0) {
            title.append(" ");
        }

        // 标题前的图标
        if (this.titleLeftIcons != null && !this.titleLeftIcons.isEmpty()) {
            // Entries that are not JSON objects are skipped; each object's url becomes one
            // three-character image span.
            for (Object object : this.titleLeftIcons) {
                if (object instanceof com.alibaba.fastjson.JSONObject) {
                    com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) object;
                    SpannableString imageSpannable = getImageSpan(textView, json.getString("url"), this.dImageHeight);
                    title.append(imageSpannable);
                }
            }
        }

        // Appended after the list icons, so both kinds of icon can appear together.
        if (!TextUtils.isEmpty(this.titleLeftIconStr)) {
            SpannableString imageSpannable = getImageSpan(textView, this.titleLeftIconStr, this.dImageHeight);
            title.append(imageSpannable);
        }

        // When text is null, nothing is appended.
        if (this.text != null) {
            title.append(this.text);
        }

        // SpannableString copies the image spans already in the builder, and makeIconStr then adds
        // the tag spans to this copy.
        SpannableString titles = new SpannableString(title);

        makeIconStr(titles);
        return titles;
    }

    // 把放在里面的前置数据 做成icon
    private void makeIconStr(SpannableString titles) {
        // A lone tag gets the same radius in all four RadiusConfig.all arguments. With several
        // tags, the first gets radius only in the first and third arguments, the last only in the
        // second and fourth, and middle tags none. Every tag gets the same padding: 1dp at top and
        // bottom, 3dp at each side.
        if (richItemList.size() == 1) {
            RichItemBean item = richItemList.get(0);
            RadiusConfig radiusConfig = RadiusConfig.all(
                    DisplayUtil.dipToPixel(2),
                    DisplayUtil.dipToPixel(2),
                    DisplayUtil.dipToPixel(2),
                    DisplayUtil.dipToPixel(2)).setTopPadding(DisplayUtil.dipToPixel(1)).setBottomPadding(DisplayUtil.dipToPixel(1)).setLeftPadding(DisplayUtil.dipToPixel(3)).setRightPadding(DisplayUtil.dipToPixel(3));
            // Three spans over one range: a rounded background drawn with both colours, the text
            // colour, and an absolute size in dp parsed from item.textSize.
            titles.setSpan(new RadiusBackgroundSpan(Color.parseColor(item.textBgColor), radiusConfig, Color.parseColor(item.textColor)), item.startIndex, item.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titles.setSpan(new ForegroundColorSpan(Color.parseColor(item.textColor)), item.startIndex, item.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titles.setSpan(new AbsoluteSizeSpan(Integer.parseInt(item.textSize), true), item.startIndex, item.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            for (int i = 0; i < richItemList.size(); i++) {
                RichItemBean item = richItemList.get(i);
                RadiusConfig radiusConfig = null;
                // Index 0 is checked first, so with two tags the first takes these radii and the
                // second the last-tag radii; a single tag never gets here because of the branch
                // above.
                if (i == 0) {
                    radiusConfig = RadiusConfig.all(
                            DisplayUtil.dipToPixel(2),
                            0,
                            DisplayUtil.dipToPixel(2),
                            0).setTopPadding(DisplayUtil.dipToPixel(1)).setBottomPadding(DisplayUtil.dipToPixel(1)).setLeftPadding(DisplayUtil.dipToPixel(3)).setRightPadding(DisplayUtil.dipToPixel(3));
                } else if (i == richItemList.size() - 1) {
                    radiusConfig = RadiusConfig.all(
                            0,
                            DisplayUtil.dipToPixel(2),
                            0,
                            DisplayUtil.dipToPixel(2)).setTopPadding(DisplayUtil.dipToPixel(1)).setBottomPadding(DisplayUtil.dipToPixel(1)).setLeftPadding(DisplayUtil.dipToPixel(3)).setRightPadding(DisplayUtil.dipToPixel(3));
                } else {
                    radiusConfig = RadiusConfig.all(
                            0,
                            0,
                            0,
                            0).setTopPadding(DisplayUtil.dipToPixel(1)).setBottomPadding(DisplayUtil.dipToPixel(1)).setLeftPadding(DisplayUtil.dipToPixel(3)).setRightPadding(DisplayUtil.dipToPixel(3));

                }
                titles.setSpan(new RadiusBackgroundSpan(Color.parseColor(item.textBgColor), radiusConfig, Color.parseColor(item.textColor)), item.startIndex, item.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titles.setSpan(new ForegroundColorSpan(Color.parseColor(item.textColor)), item.startIndex, item.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titles.setSpan(new AbsoluteSizeSpan(Integer.parseInt(item.textSize), true), item.startIndex, item.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
    }

    /**
     * Returns three spaces with a UrlImageSpan over the first only, leaving two plain spaces after
     * the image. The size passed to the span is read from the node's dImageHeight field as dp and
     * falls back to 14 when that is null or not a number; for example "16" passes
     * DisplayUtil.dipToPixel(16).
     */
    private SpannableString getImageSpan(TextView textView, String url, String dImageHeight) {
        SpannableString spannableString = new SpannableString("   ");
        float textSize = 14.0F;
        try {
             textSize = Float.valueOf(this.dImageHeight);

        } catch (Exception e) {
        }
        UrlImageSpan imageSpan = new UrlImageSpan(AppUtil.getApplication(), url, DisplayUtil.dipToPixel(textSize), textView);
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }


    /**
     * When both specs are EXACTLY, they are reported as the size and no text layout happens.
     * Otherwise the shared measuring view is restyled, refilled and given this node's layout
     * params, then measured with the same specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);

        if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        } else {
            // 这个view必须要换成这种方式来度量
            this.onBeforeMeasure(this.textViewUtilForMeasure);
            this.textViewUtilForMeasure.measure(widthMeasureSpec, heightMeasureSpec);
            // With empty text and a WRAP_CONTENT height the node reports height 0 and keeps the
            // measured width, even when tags or icons were built.
            if (TextUtils.isEmpty(this.text) && getLayoutHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setMeasuredDimension(this.textViewUtilForMeasure.getMeasuredWidthAndState(), 0);
            } else {
                setMeasuredDimension(this.textViewUtilForMeasure.getMeasuredWidthAndState(), this.textViewUtilForMeasure.getMeasuredHeightAndState());
            }
        }

    }

    /**
     * Only titleLeftIcons is taken from list attributes, and only beforeTitleList from object
     * attributes below; other ids go to the base class.
     */
    @Override
    protected void onSetListAttribute(long attrId, JSONArray value) {
        if (DXSEARCHRESULTRICHTEXTVIEWV2_TITLELEFTICONS == attrId) {
            titleLeftIcons = value;
            return;
        }

        super.onSetListAttribute(attrId, value);
    }

    @Override
    protected void onSetObjAttribute(long attrId, Object value) {
        if (DXSEARCHRESULTRICHTEXTVIEWV2_BEFORETITLELIST == attrId) {
            this.beforeTitleList = value;
            return;
        }

        super.onSetObjAttribute(attrId, value);
    }

    /**
     * Stores each string attribute as given; colours, sizes and counts are parsed later in
     * onRenderView and resetMeasuredView. Ids not listed here fall through to the base class.
     */
    @Override
    protected void onSetStringAttribute(long attrId, String value) {
        if (DXSEARCHRESULTRICHTEXTVIEWV2_BEFORETITLESTR == attrId) {
            beforeTitleStr = value;
            return;
        }
        if (DXSEARCHRESULTRICHTEXTVIEWV2_DIMAGEHEIGHT == attrId) {
            this.dImageHeight = value;
            return;
        }
        if (DXSEARCHRESULTRICHTEXTVIEWV2_DLINEBREAKMODE == attrId) {
            this.dLineBreakMode = value;
            return;
        }
        if (DXSEARCHRESULTRICHTEXTVIEWV2_DMAXLINE == attrId) {
            this.dMaxLine = value;
            return;
        }
        if (DXSEARCHRESULTRICHTEXTVIEWV2_TAGSPACE == attrId) {
            this.tagSpace = value;
            return;
        }
        if (DXSEARCHRESULTRICHTEXTVIEWV2_TEXT == attrId) {
            this.text = value;
            return;
        }
        if (DXSEARCHRESULTRICHTEXTVIEWV2_TEXTCOLOR == attrId) {
            this.textColor = value;
            return;
        }
        if (DXSEARCHRESULTRICHTEXTVIEWV2_TEXTLINESPACING == attrId) {
            this.textLineSpacing = value;
            return;
        }
        if (DXSEARCHRESULTRICHTEXTVIEWV2_TEXTSIZE == attrId) {
            this.textSize = value;
            return;
        }
        if (DXSEARCHRESULTRICHTEXTVIEWV2_TEXTSTYLE == attrId) {
            this.textStyle = value;
            return;
        }
        if (DXSEARCHRESULTRICHTEXTVIEWV2_TITLELEFTICONSTR == attrId) {
            this.titleLeftIconStr = value;
            return;
        }

        super.onSetStringAttribute(attrId, value);
    }


    /**
     * Returns the int values of Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC (0 to 3); null or
     * any other name gives 0.
     */
    private static int getFontStyle(String type) {
        int typeInt = 0;
        if ("bold".equals(type)) {
            typeInt = 1;
        } else if ("italic".equals(type)) {
            typeInt = 2;
        } else if ("bold_italic".equals(type)) {
            typeInt = 3;
        }
        return typeInt;
    }

    /**
     * Lets code outside the package create nodes, since the constructor is package-private; each
     * call builds a new node, which picks up the calling thread's cached measuring view.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object param) {
            DXWidgetNode widgetNode = new DXSearchResultRichTextViewV2WidgetNode();
            return widgetNode;
        }
    }

    /**
     * Makes the shared measuring view match this node: restyles and refills it, copies width,
     * height and weight into the shared attribute object, then sets layout params built by the
     * parent. Native gravity is recomputed only when the layout gravity differs from the cached
     * oldGravity, so on one thread a value computed for an earlier node with the same layout
     * gravity is reused.
     */
    protected void onBeforeMeasure(TextView textView) {
        this.resetMeasuredView(textView);
        this.beforeMeasureAttribute.widthAttr = DXSearchResultRichTextViewV2WidgetNode.this.getLayoutWidth();
        this.beforeMeasureAttribute.heightAttr = DXSearchResultRichTextViewV2WidgetNode.this.getLayoutHeight();
        this.beforeMeasureAttribute.weightAttr = DXSearchResultRichTextViewV2WidgetNode.this.getWeight();
        if (DXSearchResultRichTextViewV2WidgetNode.this.getLayoutGravity() != this.beforeMeasureAttribute.oldGravity) {
            this.beforeMeasureAttribute.layoutGravityAttr = DXUtils.transformToNativeGravity(DXSearchResultRichTextViewV2WidgetNode.this.getAbsoluteGravity(DXSearchResultRichTextViewV2WidgetNode.this.getLayoutGravity(), DXSearchResultRichTextViewV2WidgetNode.this.getDirection()));
            this.beforeMeasureAttribute.oldGravity = DXSearchResultRichTextViewV2WidgetNode.this.getLayoutGravity();
        }

        // Requires a parent that is a DXLayout; the view's existing params are passed to the
        // parent when it has any, otherwise the parent builds them from the attribute alone.
        DXLayout parentWidget = (DXLayout) DXSearchResultRichTextViewV2WidgetNode.this.getParentWidget();
        ViewGroup.LayoutParams currentLayoutParams = textView.getLayoutParams();
        ViewGroup.LayoutParams newLayoutParams = currentLayoutParams == null ? parentWidget.generateLayoutParams(this.beforeMeasureAttribute) : parentWidget.generateLayoutParams(this.beforeMeasureAttribute, currentLayoutParams);
        textView.setLayoutParams(newLayoutParams);
    }

    /**
     * Like onRenderView, a null or malformed colour, dMaxLine or dLineBreakMode skips the style
     * lines after it, and the text is still set.
     */
    protected void resetMeasuredView(TextView textView) {
        try {
            textView.setTextColor(Color.parseColor(textColor));
            this.setNativeLineSpacing(textView, this.textLineSpacing);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(DinamicXEngine.getApplicationContext(), textSize, 12));
            textView.setTypeface(null, getFontStyle(textStyle));
            this.setNativeMaxLines(textView, Integer.parseInt(this.dMaxLine));
            this.setNativeEllipsize(textView, Integer.parseInt(this.dLineBreakMode));
        }catch (Exception e){
        }
        // doText here also refills richItemList, so measuring and rendering each rebuild the tags
        // from the current fields.
        setNativeText(textView, doText(textView));
    }


    /**
     * ETextView content goes through setCustomText and plain TextViews through setText; null or
     * empty text becomes an empty string on both.
     */
    protected void setNativeText(TextView textView, CharSequence text) {
        if (textView instanceof ETextView) {
            ETextView etextView = (ETextView) textView;
            if (TextUtils.isEmpty(text)) {
                etextView.setCustomText("");
            } else {
                etextView.setCustomText(text);
            }

        } else if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }

    }


    /**
     * Applies the value as a line-spacing ratio only when it parses above 1.0 and the view is an
     * ETextView: "1.5" gives ratio 1.5, while "1" or "0.8" leave spacing as it is. A non-numeric
     * value throws, and the callers' try blocks catch it.
     */
    protected void setNativeLineSpacing(TextView textView, String textLineSpacing) {
        if (!TextUtils.isEmpty(textLineSpacing) && Float.parseFloat(textLineSpacing) > 1.0F) {
            float multiSpace = Float.parseFloat(textLineSpacing);
            if (textView instanceof ETextView) {
                ((ETextView) textView).setLineSpacingRatio(multiSpace);
            }
        }

    }

    /**
     * Zero or a negative count means no limit, set as Integer.MAX_VALUE lines.
     */
    protected void setNativeMaxLines(TextView textView, int maxLines) {
        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
        } else {
            textView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Codes 0 to 3 mean no ellipsis, start, middle and end; any other code leaves the view's
     * current ellipsize as it is.
     */
    protected void setNativeEllipsize(TextView textView, int ellipsize) {
        switch (ellipsize) {
            case 0:
                textView.setEllipsize((TextUtils.TruncateAt) null);
                break;
            case 1:
                textView.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3:
                textView.setEllipsize(TextUtils.TruncateAt.END);
        }

    }

}
