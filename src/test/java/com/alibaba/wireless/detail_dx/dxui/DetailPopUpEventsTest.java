package com.alibaba.wireless.detail_dx.dxui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.detail_dx.dxui.imagetext.ImageTextConstructor;
import com.alibaba.wireless.detail_dx.dxui.imagetext.ImageTextView;
import com.alibaba.wireless.detail_dx.dxui.instructions.InstructionsAdapter;
import com.alibaba.wireless.detail_dx.dxui.limit.LimitPopUpEventHandler;
import com.alibaba.wireless.detail_dx.dxui.ratingbar.AliRatingBarConstructor;
import com.alibaba.wireless.detail_dx.dxui.service.ServicePopUpEventHandler;
import com.alibaba.wireless.detail_dx.dxui.share.CopyTitleEventHandler;
import com.alibaba.wireless.detail_dx.dxui.vipprice.VipPriceDescriptionEventHandler;
import com.alibaba.wireless.detail.widget.AliRatingBar;
import com.alibaba.wireless.divine_purchase.detail.widget.PopUpView;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The offer detail page's DinamicX pop-ups, copy action, rating bar and image text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailPopUpEventsTest {

    private Activity activity;
    private View cell;

    @Before
    public void setUp() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        cell = new View(activity);
        page.addView(cell);
        activity.setContentView(page);
    }

    private PopUpView popUp() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof PopUpView) {
                return (PopUpView) content.getChildAt(i);
            }
        }
        return null;
    }

    private ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String textOf(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String text = textOf(((ViewGroup) v).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void theLimitPopUpListsEachLimit() {
        new LimitPopUpEventHandler().handleEvent(cell, "tap", null,
                JSON.parseObject("{\"data\":{\"limitInfos\":\"[\\\"max 5\\\",\\\"one a day\\\"]\"}}"), null);

        assertEquals(2, list(popUp()).getAdapter().getCount());
    }

    @Test
    public void theServicePopUpShowsEachServiceAndItsDescription() {
        new ServicePopUpEventHandler().handleEvent(cell, "tap", null, JSON.parseObject(
                "{\"data\":{\"serviceDetail\":\"[{\\\"serviceName\\\":\\\"Returns\\\",\\\"description\\\":\\\"7 days\\\"}]\"}}"), null);

        ListView rows = list(popUp());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Returns", ((TextView) row.findViewById(com.alibaba.mro.R.id.tv_key)).getText().toString());
        assertEquals("7 days", ((TextView) row.findViewById(com.alibaba.mro.R.id.tv_val)).getText().toString());
    }

    @Test
    public void theVipPricePopUpOpensOnlyWithQuestions() {
        new VipPriceDescriptionEventHandler().handleEvent(cell, "tap", null,
                JSON.parseObject("{\"data\":{\"rightQA\":[]}}"), null);
        assertNull(popUp());

        new VipPriceDescriptionEventHandler().handleEvent(cell, "tap", null,
                JSON.parseObject("{\"data\":{\"rightQA\":[{\"question\":\"Who?\",\"answer\":\"Members\"}]}}"), null);
        assertEquals(1, list(popUp()).getAdapter().getCount());
    }

    @Test
    public void copyTitleCopiesTheFirstParameterAndShowsTheSecond() {
        new CopyTitleEventHandler().handleEvent(cell, "tap",
                new ArrayList<>(Arrays.asList("https://m.example.com/offer/1", "copied")), null, null);
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager cbm = (ClipboardManager) activity.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.example.com/offer/1", cbm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copied", textOf(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void theOfferPopPageOpensWithHalfTheScreenUnlessToldOtherwise() {
        new OfferPopPageEventHandler().handleEvent(cell, "tap",
                new ArrayList<>(Arrays.asList("sku", "https://m.example.com/sku", JSON.parseObject("{\"a\":1}"), "p", "")), null, null);

        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("android.alibaba.action.offer.pop", started.getAction());
        assertEquals("https://m.example.com/sku", started.getStringExtra("pageUrl"));
        assertEquals(0.5f, started.getFloatExtra("pageHeightPercent", 0f), 0.001f);
    }

    @Test
    public void theRatingBarTakesTheScoreOutOfFive() {
        AliRatingBarConstructor constructor = new AliRatingBarConstructor();
        AliRatingBar bar = (AliRatingBar) constructor.initializeView("AliRatingBar", activity, null);
        Map<String, Object> data = new HashMap<>();
        data.put("dScore", "4.5");

        constructor.setAttributes(bar, data, new ArrayList<>(Collections.singletonList("dScore")), null);

        assertEquals(4.5f, bar.getRating(), 0.001f);
    }

    @Test
    public void aRecycledImageTextShowsOnlyTheNewText() {
        ImageTextConstructor constructor = new ImageTextConstructor();
        ImageTextView view = (ImageTextView) constructor.initializeView("ImageText", activity, null);
        Map<String, Object> data = new HashMap<>();
        data.put("Text", "In stock");
        constructor.setAttributes(view, data, new ArrayList<>(Collections.singletonList("Text")), null);
        data.put("Text", "Sold out");

        constructor.setAttributes(view, data, new ArrayList<>(Collections.singletonList("Text")), null);

        assertEquals(1, view.getChildCount());
        assertEquals("Sold out", textOf(view));
    }

    @Test
    public void aRecycledDocumentRowOpensTheTappedItemsDocument() {
        InstructionsAdapter adapter = new InstructionsAdapter(activity);
        adapter.bind(JSON.parseArray("[{\"title\":\"Manual\",\"downloadUrl\":\"https://m.example.com/a.pdf\"},"
                + "{\"title\":\"Datasheet\",\"downloadUrl\":\"https://m.example.com/b.pdf\"}]"));
        FrameLayout list = new FrameLayout(activity);
        View row = adapter.getView(0, null, list);

        adapter.getView(1, row, list).performClick();

        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://m.example.com/b.pdf", started.getDataString());
    }
}
