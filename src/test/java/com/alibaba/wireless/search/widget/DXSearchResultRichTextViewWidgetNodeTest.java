package com.alibaba.wireless.search.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.search.widget.mindrich.RadiusBackgroundSpan;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamicx.DinamicXEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The result list's title widget: leading labels, each on its own background, then the title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DXSearchResultRichTextViewWidgetNodeTest {

    @Test
    public void labelsComeBeforeTheTitle() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        DinamicXEngine.initialize(app, null);
        DXSearchResultRichTextViewWidgetNode node =
                (DXSearchResultRichTextViewWidgetNode) new DXSearchResultRichTextViewWidgetNode.Builder().build(null);
        node.onSetStringAttribute(DXSearchResultRichTextViewWidgetNode.DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLESTR, "新品");
        node.onSetObjAttribute(DXSearchResultRichTextViewWidgetNode.DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLELIST,
                JSON.parseArray("[{\"text\":\"包邮\"}]"));
        node.onSetStringAttribute(DXSearchResultRichTextViewWidgetNode.DXSEARCHRESULTRICHTEXTVIEW_TEXT, "活动扳手");
        node.onSetStringAttribute(DXSearchResultRichTextViewWidgetNode.DXSEARCHRESULTRICHTEXTVIEW_TEXTCOLOR, "#333333");

        View view = node.onCreateView(app);
        node.onRenderView(app, view);

        CharSequence text = ((ETextView) view).getText();
        assertTrue(text.toString().startsWith("新品包邮"));
        assertTrue(text.toString().contains("活动扳手"));
        assertEquals(2, ((Spanned) text).getSpans(0, text.length(), RadiusBackgroundSpan.class).length);
    }

    @Test
    public void aTitleWithoutTextShowsItsLabel() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        DinamicXEngine.initialize(app, null);
        DXSearchResultRichTextViewWidgetNode node =
                (DXSearchResultRichTextViewWidgetNode) new DXSearchResultRichTextViewWidgetNode.Builder().build(null);
        node.onSetStringAttribute(DXSearchResultRichTextViewWidgetNode.DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLESTR, "新品");

        View view = node.onCreateView(app);
        node.onRenderView(app, view);

        assertEquals("新品 ", ((ETextView) view).getText().toString());
    }

    @Test
    public void theMeasuredTitleHoldsTheLabelsAsRendered() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        DinamicXEngine.initialize(app, null);
        DXSearchResultRichTextViewWidgetNode node =
                (DXSearchResultRichTextViewWidgetNode) new DXSearchResultRichTextViewWidgetNode.Builder().build(null);
        node.onSetStringAttribute(DXSearchResultRichTextViewWidgetNode.DXSEARCHRESULTRICHTEXTVIEW_BEFORETITLESTR, "新品");
        node.onSetStringAttribute(DXSearchResultRichTextViewWidgetNode.DXSEARCHRESULTRICHTEXTVIEW_TEXT, "活动扳手");

        ETextView measured = new ETextView(app);
        node.resetMeasuredView(measured);

        CharSequence text = measured.getText();
        assertEquals("新品 活动扳手", text.toString());
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), RadiusBackgroundSpan.class).length);
    }
}
