package com.alibaba.wireless.search.aksearch.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The feedback button laid over a search offer: the offer card's template places it by its top and
 * left offsets (in dip), as the card's bind event hands them on, and it reads 反馈问题.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchOfferFeedbackViewTest {

    @Test
    public void theButtonSitsAtTheTemplatesOffsets() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchOfferFeedbackView feedback = new SearchOfferFeedbackView(activity);

        feedback.setPadding(8f, 10f);
        ViewGroup.MarginLayoutParams button = (ViewGroup.MarginLayoutParams) feedback.findViewById(R.id.btn_feedback).getLayoutParams();
        assertEquals(DisplayUtil.dipToPixel(8f), button.topMargin);
        assertEquals(DisplayUtil.dipToPixel(10f), button.leftMargin);
        assertEquals("反馈问题", ((TextView) feedback.findViewById(R.id.tv_feedback)).getText().toString());
    }

    @Test
    public void anAnswerWithoutCausesStillOpensTheFeedback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        LocalGateway.put("mtop.1688.search.feedback.selection", null,
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"feedbackCausesTitle\":\"why\"}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchOfferFeedbackView feedback = new SearchOfferFeedbackView(activity);
        activity.setContentView(feedback);
        OfferPOJO offer = new OfferPOJO();
        offer.offerId = "601";
        feedback.setData(offer, new DinamicComponentData());

        feedback.findViewById(R.id.btn_feedback).performClick();
        TextView label = feedback.findViewById(R.id.tv_feedback);
        for (int i = 0; i < 100 && !"反馈中".contentEquals(label.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        LocalGateway.clear();
        assertEquals("反馈中", label.getText().toString());
    }
}
