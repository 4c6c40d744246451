package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.custom.OfferIndicatorView;
import com.alibaba.wireless.search.dynamic.component.brand.slider.OfferSliderView;
import com.alibaba.wireless.search.dynamic.component.brand.transform.view.OfferTransformView;
import com.alibaba.wireless.search.dynamic.dinamic.view.AdjustTagLayout;
import com.alibaba.wireless.search.dynamic.dinamic.view.BSRGestureLayout;
import com.alibaba.wireless.search.dynamic.dinamic.view.SearchServiceTagView;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.intf.LocalGateway;

/** The search result's Dinamic view constructors, fed the attributes a template hands them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchDinamicConstructorsTest {

    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void adjustTagLayoutKeepsTheTagsThatFitItsWidth() {
        DAdjustTagLayout constructor = new DAdjustTagLayout();
        AdjustTagLayout layout = (AdjustTagLayout) constructor.initializeView("DALIAdjustTagLayout", activity, null);
        JSONObject tags = JSON.parseObject("{\"promotionTags\":[\"满减\"],\"serviceTags\":[\"包邮\",\"48小时发货\"]}");

        constructor.setAttr(layout, "1000", "4", tags);
        assertEquals(3, layout.getChildCount());
        assertEquals("满减", ((TextView) layout.getChildAt(0)).getText().toString());

        constructor.setAttr(layout, "1", "4", tags);
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void adjustTagLayoutTakesTheHeightOfItsTags() {
        DAdjustTagLayout constructor = new DAdjustTagLayout();
        AdjustTagLayout layout = (AdjustTagLayout) constructor.initializeView("DALIAdjustTagLayout", activity, null);
        constructor.setAttr(layout, "1000", "4", JSON.parseObject("{\"serviceTags\":[\"包邮\"]}"));

        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(unspecified, unspecified);

        assertTrue(layout.getMeasuredHeight() > 0);
        assertEquals(layout.getChildAt(0).getMeasuredHeight(), layout.getMeasuredHeight());
    }

    @Test
    public void serviceTagLayoutShowsOneViewPerTag() {
        DServiceTagLayout constructor = new DServiceTagLayout();
        SearchServiceTagView view = (SearchServiceTagView) constructor.initializeView("DServiceTagLayout", activity, null);

        constructor.setServiceTags(view, JSON.parseArray("[{\"text\":\"实力商家\"},{\"text\":\"包邮\"}]"));

        assertEquals(2, view.getChildCount());
    }

    @Test
    public void gestureLayoutOpensTheSupplierPanelWithItsIndexes() throws Exception {
        LocalGateway.put("mtop.1688.bsrindexsread.service.querybyloginid", "1.0",
                "{\"data\":{\"singleUserBsrIndexs\":[{\"indexName\":\"goodsDesc\",\"indexDiffRate\":0.12},"
                        + "{\"indexName\":\"delivery\",\"indexDiffRate\":-0.05}]}}");
        DGestureLayout constructor = new DGestureLayout();
        FrameLayout parent = new FrameLayout(activity);
        BSRGestureLayout layout = (BSRGestureLayout) constructor.initializeView("DGestureLayout", activity, null);
        parent.addView(layout);
        constructor.setParam(layout, JSON.parseObject("{\"loginId\":\"seller1\",\"companyName\":\"ACME 五金\"}"),
                BSRGestureLayout.TYPE_LIST, "375", new JSONObject());

        layout.handlerBSRView(true);
        for (int i = 0; i < 100 && LocalGateway.requests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("ACME 五金", ((TextView) layout.findViewById(R.id.v8_search_offer_bsr_name)).getText().toString());
        assertEquals("12%", ((TextView) layout.findViewById(R.id.v8_search_offer_bsr_rate_good)).getText().toString());
        assertEquals("5%", ((TextView) layout.findViewById(R.id.v8_search_offer_bsr_rate_delivery)).getText().toString());
    }

    @Test
    public void gestureLayoutBoundToAnotherOfferOpensThatOffersSupplierPanel() throws Exception {
        LocalGateway.put("mtop.1688.bsrindexsread.service.querybyloginid", "1.0",
                "{\"data\":{\"singleUserBsrIndexs\":[{\"indexName\":\"goodsDesc\",\"indexDiffRate\":0.12}]}}");
        DGestureLayout constructor = new DGestureLayout();
        FrameLayout parent = new FrameLayout(activity);
        BSRGestureLayout layout = (BSRGestureLayout) constructor.initializeView("DGestureLayout", activity, null);
        parent.addView(layout);
        constructor.setParam(layout, JSON.parseObject("{\"loginId\":\"seller1\",\"companyName\":\"ACME 五金\"}"),
                BSRGestureLayout.TYPE_LIST, "375", new JSONObject());
        layout.handlerBSRView(true);
        for (int i = 0; i < 100 && LocalGateway.requests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The recycled card is bound to another offer, then its panel is opened.
        constructor.setParam(layout, JSON.parseObject("{\"loginId\":\"seller2\",\"companyName\":\"Bolt 工具\"}"),
                BSRGestureLayout.TYPE_LIST, "375", new JSONObject());
        layout.handlerBSRView(true);
        for (int i = 0; i < 100 && LocalGateway.requests().size() < 2; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Bolt 工具", ((TextView) layout.findViewById(R.id.v8_search_offer_bsr_name)).getText().toString());
    }

    @Test
    public void gestureLayoutTakenOffTheScreenWithItsPanelOpenNoLongerListensOnTheEventBus() throws Exception {
        LocalGateway.put("mtop.1688.bsrindexsread.service.querybyloginid", "1.0",
                "{\"data\":{\"singleUserBsrIndexs\":[{\"indexName\":\"goodsDesc\",\"indexDiffRate\":0.12}]}}");
        DGestureLayout constructor = new DGestureLayout();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        BSRGestureLayout layout = (BSRGestureLayout) constructor.initializeView("DGestureLayout", activity, null);
        parent.addView(layout);
        constructor.setParam(layout, JSON.parseObject("{\"loginId\":\"seller1\",\"companyName\":\"ACME 五金\"}"),
                BSRGestureLayout.TYPE_LIST, "375", new JSONObject());
        layout.handlerBSRView(true);
        for (int i = 0; i < 100 && LocalGateway.requests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(EventBus.getDefault().isRegistered(layout));

        parent.removeView(layout);

        assertFalse(EventBus.getDefault().isRegistered(layout));
    }

    @Test
    public void richImagesTextViewPutsOneImageBeforeTheTextPerIcon() {
        DALIRichImagesTextView constructor = new DALIRichImagesTextView();
        TextView textView = (TextView) constructor.initializeView("DALIRichImagesTextView", activity, null);
        JSONArray icons = JSON.parseArray("[{\"url\":\"https://img.example/a.png\"},{\"url\":\"https://img.example/b.png\"}]");

        constructor.setTagTextStyle(textView, icons, "14", "2", "扳手", "#333333", "14", "bold", "2", null, null);

        CharSequence text = textView.getText();
        assertTrue(text.toString().endsWith("扳手"));
        assertEquals(2, ((Spanned) text).getSpans(0, text.length(), UrlImageSpan.class).length);
    }

    @Test
    public void sliderAndTransformPagersBindTheBrandBlock() {
        JSONObject block = JSON.parseObject("{\"companyName\":\"ACME\",\"imageUrl\":\"https://img.example/s.png\","
                + "\"items\":[{\"title\":\"扳手\",\"price\":\"9.9\"},{\"title\":\"钳子\",\"price\":\"19\"}]}");
        DSliderPagerView slider = new DSliderPagerView();
        OfferSliderView sliderView = (OfferSliderView) slider.initializeView("AMSliderLayout", activity, null);
        slider.setData(sliderView, block);
        assertEquals(2, ((OfferIndicatorView) sliderView.findViewById(R.id.widget_offer_pager_indicator)).getTotal());

        DTransformPagerView transform = new DTransformPagerView();
        OfferTransformView transformView = (OfferTransformView) transform.initializeView("AMTransformSliderLayout", activity, null);
        transform.setAttr(transformView, "1", "0.5", "1", "0.8", block, "2000", "false");
        assertNotNull(((ViewPager) transformView.findViewById(R.id.brand_offer_item_view_pager)).getAdapter());
    }

    @Test
    public void richTextViewPutsTheTagImageBeforeTheTitle() {
        DRichTextView constructor = new DRichTextView();
        FrameLayout container = (FrameLayout) constructor.initializeView("DALIRichTextView", activity, null);

        constructor.setTagTextStyle(container, "https://img.example/tag.png", "30", "14", "活动扳手",
                "#333333", "14", "bold", "2", null, "4", null);

        assertEquals(2, container.getChildCount());
        assertEquals("活动扳手", ((TextView) container.getChildAt(1)).getText().toString());
    }

    @Test
    public void sliderWithNoOffersShowsNoPage() {
        DSliderPagerView slider = new DSliderPagerView();
        OfferSliderView sliderView = (OfferSliderView) slider.initializeView("AMSliderLayout", activity, null);
        activity.setContentView(sliderView);
        slider.setData(sliderView, JSON.parseObject("{\"companyName\":\"ACME\",\"items\":[]}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, ((ViewPager) sliderView.findViewById(R.id.widget_offer_pager_view_pager)).getChildCount());
    }

    @Test
    public void richImagesTextViewShowsTheIconsOfATemplateWithoutText() {
        DALIRichImagesTextView constructor = new DALIRichImagesTextView();
        TextView textView = (TextView) constructor.initializeView("DALIRichImagesTextView", activity, null);

        constructor.setTagTextStyle(textView, JSON.parseArray("[{\"url\":\"https://img.example/a.png\"}]"),
                "14", "2", null, "#333333", "14", "bold", "2", null, null);

        CharSequence text = textView.getText();
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), UrlImageSpan.class).length);
    }

    @Test
    public void richTextViewShowsTheTitleOfATemplateWithoutColour() {
        DRichTextView constructor = new DRichTextView();
        FrameLayout container = (FrameLayout) constructor.initializeView("DALIRichTextView", activity, null);

        constructor.setTagTextStyle(container, "https://img.example/tag.png", "30", "14", "活动扳手",
                null, "14", "bold", "2", null, "4", null);

        assertEquals("活动扳手", ((TextView) container.getChildAt(1)).getText().toString());
    }
}
