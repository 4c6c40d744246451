/*
 * Builds a search-result title as one styled string and shows it in an ETextView: optional
 * highlighted tag text first, then icon images, then the title text. The engine fills the string,
 * list and object fields through the onSet*Attribute callbacks, matched by the long key constants.
 * onRenderView styles the real view, and onMeasure styles a per-thread ETextView the same way so
 * the measured size follows the same text. Both paths call doText, which rebuilds richItemList and
 * the string, then makeIconStr, which paints the recorded tag ranges. The measuring view and
 * layout attribute are shared by every node of this class on the same thread.
 */
package com.alibaba.mro.search.resultv2.widget;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.search.resultv2.widget.mindrich.RadiusBackgroundSpan;
import com.alibaba.mro.search.resultv2.widget.mindrich.RadiusConfig;
import com.alibaba.mro.search.resultv2.widget.mindrich.RichItemBean;
import com.alibaba.wireless.search.dynamic.dinamic.constructor.UrlImageSpan;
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

import org.jetbrains.annotations.NotNull;

 /** 搜索结果富文本组件
  */
 public class DXSearchResultRichTextViewV2WidgetNode extends DXWidgetNode {


    /**
     * Attribute keys compared in onSetListAttribute, onSetObjAttribute and onSetStringAttribute to
     * decide which field receives a template value.
     */
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_BEFORETITLELIST = 7802998283363484192L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_BEFORETITLESTR = 7038886030968250556L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_DIMAGEHEIGHT = -2029050512856648788L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_DLINEBREAKMODE = 7125723563587145572L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_DMAXLINE = 2011717846354022426L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_SEARCHRESULTRICHTEXTVIEWV2 = 5247318780769212989L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TAGSPACE = 6746345627736647984L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXT = 38178040921L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXTCOLOR = 5737767606580872653L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXTLINESPACING = -9096925978084022495L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXTSIZE = 6751005219504497256L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TEXTSTYLE = 5737803457717833695L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TITLELEFTICONS = 5319694352018865847L;
    public static final long DXSEARCHRESULTRICHTEXTVIEWV2_TITLELEFTICONSTR = -8308305146445397633L;
    private JSONArray titleLeftIcons;//标题左侧的icons
    private String titleLeftIconStr;//标题左侧icon
    /**
     * Kept as a raw Object; doText reads it only when it is a JSONArray.
     */
    private Object beforeTitleList;//标题之前的
    /**
     * Parsed with Integer.parseInt at render and measure time, inside the style try blocks.
     */
    private String dMaxLine;//最大行
    /**
     * Parsed as an int and mapped by setNativeEllipsize (0 none, 1 start, 2 middle, 3 end); only
     * the measuring view receives it.
     */
    private String dLineBreakMode;//trail模式
    private String beforeTitleStr;
    private String text;
    /**
     * Icon height in dp, read by getImageSpan; 14 dp is used when it is absent or not a float.
     */
    private String dImageHeight;//图片高度
    private String tagSpace;
    /**
     * Converted to pixels by ScreenTool.getPx, with 12 passed as the default value.
     */
    private String textSize;
    private String textColor;
    private String textLineSpacing;
    /**
     * Matched by getFontStyle against bold, italic and bold_italic; anything else gives a normal
     * face.
     */
    private String textStyle;

    /**
     * Per-thread attribute reused by onBeforeMeasure; oldGravity lets it skip recomputing native
     * gravity while the layout gravity stays the same.
     */
    private DXLayoutParamAttribute beforeMeasureAttribute;
    /**
     * Off-screen view used only for measuring, shared by all nodes of this class on one thread, so
     * its style and text are reset before each measure.
     */
    private ETextView textViewUtilForMeasure;
    private static ThreadLocal<DXLayoutParamAttribute> attributeThreadLocal = new ThreadLocal<>();
    /**
     * Keyed by the node's runtime class, so a subclass gets its own measuring view.
     */
    private static ThreadLocal<HashMap<Class, ETextView>> measuredTextViewHashMapThreadLocal = new ThreadLocal<>();
    private static int DEFAULT_FLAGS = 0;
    /**
     * Tag ranges written by doText and read by makeIconStr; cleared at the start of each doText
     * call, so it reflects only the latest build.
     */
    ArrayList<RichItemBean> richItemList=new ArrayList<>();

    /**
     * Looks up or creates this thread's measuring view and layout attribute; the view is created
     * with the engine's application context.
     */
    DXSearchResultRichTextViewV2WidgetNode() {
        HashMap<Class, ETextView> textViewHashMap = measuredTextViewHashMapThreadLocal.get();
        if (textViewHashMap == null) {
            textViewHashMap = new HashMap<>();
            measuredTextViewHashMapThreadLocal.set(textViewHashMap);
        }
        textViewUtilForMeasure = textViewHashMap.get(getClass());
        if (textViewUtilForMeasure == null) {
            textViewUtilForMeasure = new ETextView(DinamicXEngine.getApplicationContext());
            DEFAULT_FLAGS = textViewUtilForMeasure.getPaintFlags();
            textViewHashMap.put(getClass(), textViewUtilForMeasure);
        }

        beforeMeasureAttribute = attributeThreadLocal.get();
        if (beforeMeasureAttribute == null) {
            beforeMeasureAttribute = new DXLayoutParamAttribute();
            attributeThreadLocal.set(beforeMeasureAttribute);
        }
    }

    @Override
    public DXWidgetNode build(Object code) {
        return new DXSearchResultRichTextViewV2WidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (widgetNode == null || !(widgetNode instanceof DXSearchResultRichTextViewV2WidgetNode)) {
            return;
        }
        super.onClone(widgetNode, deepClone);

        DXSearchResultRichTextViewV2WidgetNode richtextView = (DXSearchResultRichTextViewV2WidgetNode)widgetNode;
        this.beforeTitleList = richtextView.beforeTitleList;
        this.beforeTitleStr = richtextView.beforeTitleStr;
        this.dImageHeight = richtextView.dImageHeight;
        this.dLineBreakMode = richtextView.dLineBreakMode;
        this.dMaxLine = richtextView.dMaxLine;
        this.tagSpace = richtextView.tagSpace;
        this.text = richtextView.text;
        this.textColor = richtextView.textColor;
        this.textLineSpacing = richtextView.textLineSpacing;
        this.textSize = richtextView.textSize;
        this.textStyle = richtextView.textStyle;
        this.titleLeftIconStr= richtextView.titleLeftIconStr;
        this.titleLeftIcons= richtextView.titleLeftIcons;
    }

    @Override
    protected View onCreateView(Context context) {
        return  new ETextView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof ETextView) {
            ETextView textView = (ETextView)view;
            try {
                textView.setTextColor(Color.parseColor(textColor));
                setNativeLineSpacing(textView,textLineSpacing);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, textSize, 12));
                textView.setTypeface(null, getFontStyle(textStyle));
                textView.setGravity(Gravity.LEFT);

                setNativeMaxLines(textView,Integer.parseInt(dMaxLine));
            } catch (Exception ex) {
            }
            SpannableString result = doText(textView);
            textView.setCustomText(result);

            if (TextUtils.isEmpty(result)) {

            }

        }

    }
@NotNull
    private SpannableString doText(TextView textView) {
        SpannableStringBuilder builder=new SpannableStringBuilder(  );
        richItemList.clear();
        int startIndex=0;//标签文字的起始位置
        if (!TextUtils.isEmpty(beforeTitleStr)) {
            RichItemBean item=new RichItemBean();
            item.title=beforeTitleStr;
            item.textColor="#222222";
            item.textBgColor="#FFE100";
            item.startIndex=startIndex;
            item.endIndex=item.startIndex+item.title.length();
            startIndex+=item.title.length();
            builder.append(item.title);
            richItemList.add(item);
        }
        if (beforeTitleList != null) {
            if (beforeTitleList instanceof JSONArray){
                JSONArray jsonArray=(JSONArray)beforeTitleList;
                for (int i=0;i<jsonArray.size();i++) {
                    JSONObject jsonObject= jsonArray.getJSONObject( i );
                    RichItemBean item=new RichItemBean();
                    item.title=jsonObject.getString( "text" );
                    // A list tag with no color fields gets yellow text on a dark background, the
                    // reverse of the beforeTitleStr defaults.
                    item.textColor=jsonObject.getString( "textColor" )==null?"#FFE100":jsonObject.getString( "textColor" );
                    item.textBgColor=jsonObject.getString( "textBgColor" )==null?"#222222":jsonObject.getString( "textBgColor" );
                    item.startIndex=startIndex;
                    item.endIndex=item.startIndex+item.title.length();
                    startIndex+=item.title.length();
                    builder.append(item.title);
                    richItemList.add(item);
                }

            }

        }
        // The space falls outside every tag range, so it gets no background and separates the tags
        // from what follows.
        if (richItemList.size()>0){
            builder.append(" ");
        }
        if (titleLeftIcons!=null&&!titleLeftIcons.isEmpty()) {
            // Non-object entries are skipped; each object adds one image span for its url.
            for (Object titleIcon :titleLeftIcons){
                if (titleIcon instanceof JSONObject){
                    JSONObject jsonObject=(JSONObject) titleIcon;
                    builder.append(getImageSpan(textView,jsonObject.getString("url"),dImageHeight));
                }
            }
        }
        if (!TextUtils.isEmpty(titleLeftIconStr)){
            builder.append(getImageSpan(textView,titleLeftIconStr,dImageHeight));
        }

        // A null text appends nothing.
        if (text != null) {
            builder.append(text);
        }


        SpannableString result = new SpannableString( builder );
        makeIconStr( result );
        return result;
    }

    /**
     * Adds a rounded background span, a text color span and a size span over each recorded tag
     * range. A single tag passes 2 dp to all four RadiusConfig.all arguments. With several tags,
     * the first passes 2 dp in the first and third arguments, the last in the second and fourth,
     * and middle tags pass 0 for all four. Padding is 1 dp top and bottom and 3 dp left and right
     * in every case, and an empty list adds nothing.
     */
    private void makeIconStr(SpannableString result) {
        if (richItemList.size() == 1){
            RichItemBean bean=richItemList.get( 0 );
            RadiusConfig radiusConfig = RadiusConfig.all(DisplayUtil.dipToPixel(2.0F), DisplayUtil.dipToPixel(2.0F), DisplayUtil.dipToPixel(2.0F), DisplayUtil.dipToPixel(2.0F))
                    .setTopPadding(DisplayUtil.dipToPixel(1.0F))
                    .setBottomPadding(DisplayUtil.dipToPixel(1.0F))
                    .setRightPadding(DisplayUtil.dipToPixel(3.0F))
                    .setLeftPadding(DisplayUtil.dipToPixel(3.0F));

            RadiusBackgroundSpan radiusBackgroundSpan=new RadiusBackgroundSpan( Color.parseColor(bean.textBgColor),radiusConfig,Color.parseColor(bean.textColor));
            result.setSpan( radiusBackgroundSpan,bean.startIndex,bean.endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan( Color.parseColor( bean.textColor ) );
            result.setSpan( foregroundColorSpan,bean.startIndex,bean.endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            // With dip set to true, AbsoluteSizeSpan treats the tag's textSize as dp.
            AbsoluteSizeSpan absoluteSizeSpan=new AbsoluteSizeSpan( Integer.parseInt(bean.textSize),true);
            result.setSpan( absoluteSizeSpan,bean.startIndex,bean.endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        }else{
            for (int i=0;i<richItemList.size();i++){
                RichItemBean bean=richItemList.get( i );
                RadiusConfig radiusConfig;
                if (i==0){
                    radiusConfig = RadiusConfig.all(DisplayUtil.dipToPixel(2.0F), 0, DisplayUtil.dipToPixel(2.0F), 0)
                            .setTopPadding(DisplayUtil.dipToPixel(1.0F))
                            .setBottomPadding(DisplayUtil.dipToPixel(1.0F))
                            .setRightPadding(DisplayUtil.dipToPixel(3.0F))
                            .setLeftPadding(DisplayUtil.dipToPixel(3.0F));
                }else if(i==richItemList.size()-1){
                    radiusConfig = RadiusConfig.all(0, DisplayUtil.dipToPixel(2.0F), 0, DisplayUtil.dipToPixel(2.0F))
                            .setTopPadding(DisplayUtil.dipToPixel(1.0F))
                            .setBottomPadding(DisplayUtil.dipToPixel(1.0F))
                            .setRightPadding(DisplayUtil.dipToPixel(3.0F))
                            .setLeftPadding(DisplayUtil.dipToPixel(3.0F));

                }else{
                    radiusConfig = RadiusConfig.all(0, 0, 0,0)
                            .setTopPadding(DisplayUtil.dipToPixel(1.0F))
                            .setBottomPadding(DisplayUtil.dipToPixel(1.0F))
                            .setRightPadding(DisplayUtil.dipToPixel(3.0F))
                            .setLeftPadding(DisplayUtil.dipToPixel(3.0F));

                }

                RadiusBackgroundSpan radiusBackgroundSpan=new RadiusBackgroundSpan( Color.parseColor(bean.textBgColor),radiusConfig,Color.parseColor(bean.textColor));
                result.setSpan( radiusBackgroundSpan,bean.startIndex,bean.endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan( Color.parseColor(bean.textColor));
                result.setSpan( foregroundColorSpan,bean.startIndex,bean.endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                AbsoluteSizeSpan absoluteSizeSpan=new AbsoluteSizeSpan( Integer.parseInt(bean.textSize),true);
                result.setSpan( absoluteSizeSpan,bean.startIndex,bean.endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            }

        }

    }

    /**
     * Returns three spaces with a UrlImageSpan covering only the first one, so the other two leave
     * a gap after each icon. The height comes from the node's dImageHeight field, falling back to
     * 14 when it does not parse, and is converted with dipToPixel before being passed to the span
     * along with the text view.
     */
    private SpannableString getImageSpan(TextView textView,String url,String dImageHeight) {
        SpannableString spanString = new SpannableString("   ");
        float heigtItem=14;
        try {
             heigtItem=Float.valueOf( this.dImageHeight );
        }catch (Exception ex){

        }

        UrlImageSpan imageSpan = new UrlImageSpan(AppUtil.getApplication(), url, DisplayUtil.dipToPixel(heigtItem), textView);
        spanString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
    /**
     * Only exact lowercase matches count; null or any other value returns Typeface.NORMAL.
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


    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (View.MeasureSpec.getMode(widthMeasureSpec) ==
                View.MeasureSpec.EXACTLY &&
                View.MeasureSpec.getMode(heightMeasureSpec) ==
                        View.MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
            return;
        }

        // Must run before measure, because the shared view still holds whatever the last node
        // measured on this thread set.
        onBeforeMeasure(textViewUtilForMeasure);

        textViewUtilForMeasure.measure(widthMeasureSpec, heightMeasureSpec);

        if (!TextUtils.isEmpty(text) || getLayoutHeight() != ViewGroup.LayoutParams.WRAP_CONTENT) {

            setMeasuredDimension(
                    textViewUtilForMeasure.getMeasuredWidthAndState(),

                    textViewUtilForMeasure.getMeasuredHeightAndState());
        } else {

            setMeasuredDimension(
                    textViewUtilForMeasure.getMeasuredWidthAndState(),
                    0);
        }
    }




    @Override
    protected void onSetListAttribute(long key, JSONArray value) {
        if (key == DXSEARCHRESULTRICHTEXTVIEWV2_TITLELEFTICONS) {
            this.titleLeftIcons = value;
        } else {
            super.onSetListAttribute(key, value);
        }
    }


    @Override
    protected void onSetObjAttribute(long key, Object value) {
        if (key == DXSEARCHRESULTRICHTEXTVIEWV2_BEFORETITLELIST){
            this.beforeTitleList = value;
        }else {
            super.onSetObjAttribute(key, value);
        }

    }
    @Override
    protected void onSetStringAttribute(long attrType, String value) {
        if (attrType == DXSEARCHRESULTRICHTEXTVIEWV2_BEFORETITLESTR) {
            this.beforeTitleStr = value;
        } else if (attrType == DXSEARCHRESULTRICHTEXTVIEWV2_DIMAGEHEIGHT) {
            this.dImageHeight = value;
        } else if (attrType == DXSEARCHRESULTRICHTEXTVIEWV2_DLINEBREAKMODE) {
            this.dLineBreakMode = value;
        } else if (attrType == DXSEARCHRESULTRICHTEXTVIEWV2_DMAXLINE) {
            this.dMaxLine = value;
        } else if (attrType == DXSEARCHRESULTRICHTEXTVIEWV2_TAGSPACE) {
            this.tagSpace = value;
        } else if (attrType == DXSEARCHRESULTRICHTEXTVIEWV2_TEXT) {
            this.text = value;
        } else if (attrType == DXSEARCHRESULTRICHTEXTVIEWV2_TEXTCOLOR) {
            this.textColor = value;
        } else if (attrType == DXSEARCHRESULTRICHTEXTVIEWV2_TEXTLINESPACING) {
            this.textLineSpacing = value;
        } else if (attrType == DXSEARCHRESULTRICHTEXTVIEWV2_TEXTSIZE) {
            this.textSize = value;
        } else if (attrType == DXSEARCHRESULTRICHTEXTVIEWV2_TEXTSTYLE) {
            this.textStyle = value;
        } else if (attrType == DXSEARCHRESULTRICHTEXTVIEWV2_TITLELEFTICONSTR) {
            this.titleLeftIconStr = value;
        } else {
            super.onSetStringAttribute(attrType, value);
        }

    }
    /**
     * Restyles the shared view and sets its text through resetMeasuredView, then copies this
     * node's width, height, weight and gravity into the per-thread attribute. The parent, cast to
     * DXLayout, turns that attribute into layout params, merging with the view's existing params
     * when it has them.
     */
    protected void onBeforeMeasure(TextView textView) {
        resetMeasuredView(textView);
        beforeMeasureAttribute.widthAttr = getLayoutWidth();
        beforeMeasureAttribute.heightAttr = getLayoutHeight();
        beforeMeasureAttribute.weightAttr = getWeight();
        // Native gravity is recomputed only when the layout gravity differs from the one cached on
        // the shared attribute.
        if (getLayoutGravity() != beforeMeasureAttribute.oldGravity) {
            beforeMeasureAttribute.layoutGravityAttr = DXUtils.transformToNativeGravity(
                    getAbsoluteGravity(getLayoutGravity(),
                            getDirection()));
            beforeMeasureAttribute.oldGravity = getLayoutGravity();
        }

        final DXLayout parentDXLayout = (DXLayout)getParentWidget();
        final ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams == null) {
            textView.setLayoutParams(parentDXLayout.generateLayoutParams(
                    beforeMeasureAttribute));
        } else {
            textView.setLayoutParams(parentDXLayout.generateLayoutParams(
                    beforeMeasureAttribute,
                    layoutParams));
        }
    }
    /**
     * Styles the view like onRenderView, adds ellipsize, then sets freshly built text, so the
     * measure reflects this node's content.
     */
    protected void resetMeasuredView(TextView textView) {
        // Like onRenderView, a bad or missing style value skips the style steps after it, and the
        // text is still set.
        try {
            textView.setTextColor(Color.parseColor(textColor));
            setNativeLineSpacing(textView, textLineSpacing);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(com.taobao.android.dinamicx.DinamicXEngine.getApplicationContext(), textSize,12));
            textView.setTypeface(null, getFontStyle(textStyle));
            setNativeMaxLines(textView,Integer.parseInt(dMaxLine));
            // Ellipsize is the last step in the try block, so any earlier failure, including a bad
            // dMaxLine, skips it.
            setNativeEllipsize(textView,Integer.parseInt(dLineBreakMode));
        } catch (Exception ex) {
        }

        // Calling doText here also rebuilds richItemList, so measuring and rendering each rebuild
        // it.
        setNativeText(textView, doText(textView));
    }
     /**
      * Null or empty text becomes an empty string; an ETextView receives text through
      * setCustomText so its line-spacing span is applied.
      */
     protected void setNativeText(TextView textView, CharSequence text) {
         if (textView instanceof ETextView) {
             ETextView textView2 = (ETextView)textView;
             if (TextUtils.isEmpty(text)) {
                 textView2.setCustomText("");
             } else {
                 textView2.setCustomText(text);
             }
         } else {
             if (TextUtils.isEmpty(text)) {
                 textView.setText("");
             } else {
                 textView.setText(text);
             }

         }
     }


    /**
     * Only ratios above 1 are passed on, and only to an ETextView. A non-numeric value throws
     * NumberFormatException, which the callers' try blocks catch, skipping the style steps after
     * it.
     */
    protected void setNativeLineSpacing(TextView textView, String value) {
        if (value != null && !TextUtils.isEmpty(value) && Float.parseFloat(value) > 1f) {
            if (textView instanceof ETextView) {
                ((ETextView)textView).setLineSpacingRatio(Float.parseFloat(value));
            }
        }
    }
     /**
      * Zero or a negative value means no limit, set as Integer.MAX_VALUE lines.
      */
     protected void setNativeMaxLines(TextView textView, int maxLine) {

            int lines = maxLine;
            if (lines > 0) {
                textView.setMaxLines(lines);
            } else {
                textView.setMaxLines(Integer.MAX_VALUE);

            }

    }
     /**
      * Codes outside 0–3 leave the current ellipsize unchanged, which on the shared measuring view
      * can be the previous node's setting.
      */
     protected void setNativeEllipsize(TextView textView, int lineBreak) {

            switch (lineBreak) {
                case 0:
                    textView.setEllipsize(null);
                    break;
                case 1:
                    textView.setEllipsize(TextUtils.TruncateAt.START);
                    break;
                case 2:
                    textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    break;
                case 3:
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                default:
                    break;
            }

    }

    /**
     * Gives the engine a fresh node, the same result as calling build on an instance.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object code) {
            return new DXSearchResultRichTextViewV2WidgetNode();
        }
    }

}
