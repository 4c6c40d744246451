package com.alibaba.wireless.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The standard two-button dialog: texts, callbacks, and closing on a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDialogTest {

    @Test
    public void buttonsCallBackAndDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] called = new boolean[2];
        CustomDialog.showDialogWithTitle(activity, null, "delete?", "no", "yes",
                new CustomDialog.DialogCallback() {
                    @Override
                    public void onPositive() {
                        called[0] = true;
                    }

                    @Override
                    public void onNegative() {
                        called[1] = true;
                    }
                });

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.wave_resend_title).getVisibility());
        assertEquals("delete?", ((TextView) dialog.findViewById(R.id.wave_resend_content)).getText().toString());
        dialog.findViewById(R.id.wave_resend_sure).performClick();
        assertTrue(called[0]);
        assertFalse(called[1]);
        assertFalse(dialog.isShowing());
    }
}
