package com.alibaba.wireless.winport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.winport.activity.WNOfferActivity;
import com.alibaba.wireless.winport.activity.WNSearchActivity;
import com.alibaba.wireless.winport.model.WNSearchHistoryRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The shop search: its search bar heads the page and, with no history yet, no history title shows;
 * a keyword opens the shop's offers for it and joins the shop's search history, which the page then lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WNSearchActivityTest {

    @Test
    public void keywordOpensTheShopOffersAndJoinsTheHistory() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        String url = String.format(app.getString(R.string.wn_search_url), "b2b-22001");
        ActivityController<WNSearchActivity> controller = Robolectric.buildActivity(WNSearchActivity.class,
                new Intent(app, WNSearchActivity.class).putExtra("URL", url)).setup();
        WNSearchActivity activity = controller.get();
        ListView history = activity.findViewById(R.id.activity_wn_search_list_view);
        assertEquals(View.GONE, activity.findViewById(R.id.widget_wn_search_all_category_history).getVisibility());
        assertTrue(activity.findViewById(R.id.activity_wn_search_tool_bar).getBottom() <= history.getTop());
        assertFalse(showsText(activity.getWindow().getDecorView(), app.getString(R.string.wn_search_history_tip)));

        ((EditText) activity.findViewById(R.id.widget_wn_search_edit_text_input)).setText(" desk lamp ");
        activity.findViewById(R.id.widget_wn_search_navigator_forward).performClick();

        Intent offers = shadowOf(activity).getNextStartedActivity();
        assertEquals(WNOfferActivity.class.getName(), offers.getComponent().getClassName());
        String offerUrl = offers.getStringExtra("URL");
        assertTrue(offerUrl, offerUrl.contains("memberId=b2b-22001") && offerUrl.contains("keywords=desk+lamp"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.widget_wn_search_all_category_history).getVisibility());
        Object first = history.getItemAtPosition(history.getHeaderViewsCount());
        assertEquals("desk lamp", ((WNSearchHistoryRecord) first).getKey());
        controller.pause().stop().destroy();
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
