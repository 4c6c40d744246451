package com.alibaba.wireless.share.micro.share.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.taobao.windvane.jsbridge.WVJsBridge;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.share.micro.share.core.ShareContext;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateModel;
import com.alibaba.wireless.share.micro.share.marketing.view.TemplateWebView;
import com.alibaba.wireless.share.micro.share.marketing.widget.PriceView;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The marketing-template page the share panel opens for an offer's pictures: it asks for the
 * offer's templates and lists them for the user to choose.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketingTemplateActivityTest {

    @Before
    public void startedApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
    }

    @Test
    public void listsTheOffersTemplates() throws InterruptedException {
        LocalGateway.put("mtop.alibaba.wireless.microsupply.puhuo.listTemps", "1.1",
                "{\"data\":{\"datalist\":["
                        + "{\"templateName\":\"简约\",\"templateUrl\":\"https://m.example.com/t/a.html\",\"selected\":true},"
                        + "{\"templateName\":\"促销\",\"templateUrl\":\"https://m.example.com/t/b.html\"}]}}");
        ShareContext shareContext = ShareContext.getPicShareContext("好货",
                Arrays.asList("https://img.example.com/1.jpg"), "601");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketingTemplateActivity.class)
                .putExtra("share_context", shareContext);
        MarketingTemplateActivity activity = Robolectric.buildActivity(MarketingTemplateActivity.class, intent).setup().get();

        RecyclerView options = activity.findViewById(R.id.template_select_rv);
        for (int i = 0; i < 100 && options.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, options.getAdapter().getItemCount());
    }

    @Test
    public void aRetryAfterAPageErrorListsTheTemplatesOnce() throws InterruptedException {
        LocalGateway.put("mtop.alibaba.wireless.microsupply.puhuo.listTemps", "1.1",
                "{\"data\":{\"datalist\":["
                        + "{\"templateName\":\"简约\",\"templateUrl\":\"https://m.example.com/t/a.html\",\"selected\":true},"
                        + "{\"templateName\":\"促销\",\"templateUrl\":\"https://m.example.com/t/b.html\"}]}}");
        ShareContext shareContext = ShareContext.getPicShareContext("好货",
                Arrays.asList("https://img.example.com/1.jpg"), "601");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketingTemplateActivity.class)
                .putExtra("share_context", shareContext);
        MarketingTemplateActivity activity = Robolectric.buildActivity(MarketingTemplateActivity.class, intent).setup().get();
        RecyclerView options = activity.findViewById(R.id.template_select_rv);
        ViewGroup states = activity.findViewById(R.id.marketing_template_assemble_view);
        for (int i = 0; i < 100 && states.getChildCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        TemplateWebView page = activity.findViewById(R.id.marketing_template_wv);
        WebView core = (WebView) page.getCoreView();
        shadowOf(core).getWebViewClient().onReceivedError(core, -2, "net error", "https://m.example.com/t/a.html");
        activity.findViewById(R.id.v5_try_btn_nodata).performClick();
        for (int i = 0; i < 100 && states.getChildCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, options.getAdapter().getItemCount());
    }

    @Test
    public void editDoesNotOpenTheEditPageWhenTheTemplateCannotBeRead() throws InterruptedException {
        // a property without values: the template cannot be turned into the edit model
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponentForMtop", "1.0",
                "{\"data\":{\"result\":{\"title\":\"好货\",\"skuProps\":[{\"prop\":\"颜色\"}]}}}");
        ShareContext shareContext = ShareContext.getPicShareContext("好货",
                Arrays.asList("https://img.example.com/1.jpg"), "601");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketingTemplateActivity.class)
                .putExtra("share_context", shareContext);
        MarketingTemplateActivity activity = Robolectric.buildActivity(MarketingTemplateActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        activity.findViewById(R.id.template_edit).performClick();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void editClosesTheWaitingDialogWhenTheTemplateRequestFails() throws InterruptedException {
        // no answer for the template: the request fails with a network error
        ShareContext shareContext = ShareContext.getPicShareContext("好货",
                Arrays.asList("https://img.example.com/1.jpg"), "601");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketingTemplateActivity.class)
                .putExtra("share_context", shareContext);
        MarketingTemplateActivity activity = Robolectric.buildActivity(MarketingTemplateActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        activity.findViewById(R.id.template_edit).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && waiting.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(waiting.isShowing());
    }

    @Test
    public void theSheetToggledAgainMidAnimationEndsOpen() {
        ShareContext shareContext = ShareContext.getPicShareContext("好货",
                Arrays.asList("https://img.example.com/1.jpg"), "601");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketingTemplateActivity.class)
                .putExtra("share_context", shareContext);
        MarketingTemplateActivity activity = Robolectric.buildActivity(MarketingTemplateActivity.class, intent).setup().get();
        View toggle = activity.findViewById(R.id.template_sheet_control_btn);
        // frames come every 16 ms of clock, so the closing animation is halfway at the second toggle
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));

        toggle.performClick();
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        toggle.performClick();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }

        assertEquals(0f, activity.findViewById(R.id.template_sheet).getTranslationY(), 0.5f);
    }

    @Test
    public void theTemplatePageOpensThePickerOnTheOffersPictures() {
        // the screen reads its context back from the intent's parcel, which makes an ArrayList
        ShareContext shareContext = ShareContext.getPicShareContext("好货",
                new ArrayList<>(Arrays.asList("https://img.example.com/1.jpg")), "601");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketingTemplateActivity.class)
                .putExtra("share_context", shareContext);
        MarketingTemplateActivity activity = Robolectric.buildActivity(MarketingTemplateActivity.class, intent).setup().get();
        TemplateWebView page = activity.findViewById(R.id.marketing_template_wv);

        assertTrue(WVJsBridge.getInstance().callMethod(page.getEntryManager(), page,
                "hybrid://Template:1/photoPicker?{}"));

        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SharePhotoPickActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(Arrays.asList("https://img.example.com/1.jpg"), picker.getStringArrayListExtra("key_image_urls"));
    }

    @Test
    public void theEditPageHidesThePriceOfATemplateThatShowsNone() {
        TemplateModel model = new TemplateModel();
        model.setShowPrice(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateEditActivity.class)
                .putExtra("template_model", model);
        TemplateEditActivity activity = Robolectric.buildActivity(TemplateEditActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.template_edit_price_view).getVisibility());
        assertEquals("已关闭售价，模板中将不显示商品价格",
                ((TextView) activity.findViewById(R.id.marketing_template_price_state_tv)).getText().toString());
    }

    @Test
    public void aPriceTakesAtMostTwoDecimals() {
        PriceView price = new PriceView(RuntimeEnvironment.getApplication());
        Editable typed = ((EditText) price.getChildAt(1)).getText();
        for (char c : "1.234".toCharArray()) {
            typed.append(c);
        }
        assertEquals("1.23", price.getText());
    }
}
