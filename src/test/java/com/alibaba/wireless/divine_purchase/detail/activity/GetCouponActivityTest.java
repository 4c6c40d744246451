package com.alibaba.wireless.divine_purchase.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The coupon pop-up screen: shows the model's title and one row a coupon; with no model it closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetCouponActivityTest {

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theCouponsOfTheModelAreListedUnderItsTitle() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetCouponActivity.class)
                .putExtra(GetCouponActivity.KEY_MODEL, "{\"disType\":\"proText\",\"displayTitle\":\"Promotions\","
                        + "\"displayInfo\":[{\"desc\":\"10 off 100\"},{\"desc\":\"free shipping\"}]}");

        GetCouponActivity activity = Robolectric.buildActivity(GetCouponActivity.class, intent).setup().get();

        View content = activity.findViewById(android.R.id.content);
        assertEquals(2, find(content, ListView.class).getAdapter().getCount());
        assertEquals("Promotions", find(content, TextView.class).getText().toString());
    }

    @Test
    public void withoutAModelTheScreenCloses() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        GetCouponActivity activity = Robolectric.buildActivity(GetCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GetCouponActivity.class)).setup().get();

        assertTrue(activity.isFinishing());
    }
}
