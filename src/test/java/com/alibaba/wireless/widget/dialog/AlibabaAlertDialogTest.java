package com.alibaba.wireless.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.content.Context;
import android.widget.TextView;

import com.alibaba.mro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The app's alert: title, message and buttons shown over the page; a button calls back and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlibabaAlertDialogTest {

    @Test
    public void positiveButtonCallsBackWithTheDialogAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final DialogInterface[] clicked = new DialogInterface[1];
        final int[] which = new int[1];
        AlibabaAlertDialog dialog = new AlibabaAlertDialog(activity)
                .setTitle("clear cache?")
                .setMessage("all cached pages are removed")
                .setPositiveButton("clear", (d, w) -> {
                    clicked[0] = d;
                    which[0] = w;
                })
                .show();

        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View content = windows.get(windows.size() - 1);
        assertTrue(dialog.isShowing());
        assertEquals("all cached pages are removed", ((TextView) content.findViewById(R.id.v5_button_content)).getText().toString());
        assertEquals(View.GONE, content.findViewById(R.id.v5_dialog_button2).getVisibility());

        content.findViewById(R.id.v5_dialog_button1).performClick();
        assertSame(dialog, clicked[0]);
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlyBackClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlibabaAlertDialog dialog = new AlibabaAlertDialog(activity).setMessage("all cached pages are removed").show();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View root = ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0);
        ShadowLooper.idleMainLooper();
        root.requestFocus();

        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(dialog.isShowing());
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }
}
