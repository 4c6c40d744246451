package com.alibaba.wireless.roc.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The component debug screen shows the protocol and data it is handed as indented JSON, and a tap
 * copies the shown text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DinamicDebugInfoActivityTest {

    @Test
    public void showsProtocolAndDataIndentedAndCopiesOnTap() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        Intent intent = new Intent(app, DinamicDebugInfoActivity.class)
                .putExtra("protocol", "{\"componentType\":\"banner\"}")
                .putExtra("data", "{\"items\":[1,2]}");

        DinamicDebugInfoActivity activity = Robolectric.buildActivity(DinamicDebugInfoActivity.class, intent).setup().get();

        TextView protocol = activity.findViewById(R.id.component_protocol);
        TextView data = activity.findViewById(R.id.component_data);
        assertTrue(protocol.getText().toString().contains("\n"));
        assertTrue(protocol.getText().toString().contains("\"componentType\""));
        assertTrue(data.getText().toString().contains("\"items\""));

        data.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(data.getText().toString(), clipboard.getText().toString());
    }
}
