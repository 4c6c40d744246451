package com.alibaba.wireless.detail.component.consign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail.netdata.HandlerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Passing an offer on first asks the user to confirm; backing out of that tells the caller it was
 * cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsignHandlerTest {

    @Test
    public void cancellingTheConfirmTellsTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> outcomes = new ArrayList<>();

        new ConsignHandler().handle(activity, "5521", "seller1", true, new HandlerListener() {
            @Override
            public void onSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onFaile(int errorCode, String errorMsg) {
                outcomes.add("fail " + errorCode);
            }

            @Override
            public void onCancel() {
                outcomes.add("cancel");
            }
        });

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("确认代销该产品？", ((TextView) confirm.findViewById(R.id.wave_resend_title)).getText().toString());
        confirm.findViewById(R.id.wave_resend_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, outcomes.size());
        assertEquals("cancel", outcomes.get(0));
    }
}
