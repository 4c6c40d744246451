package com.alibaba.wireless.live.dinamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The live templates' number text sets its font from the template's aliTextFont.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ALiNumberTextTest {

    @Test
    public void aFontOtherThanBoldOrRegularKeepsTheTextsTypeface() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        text.setTypeface(Typeface.MONOSPACE);
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("aliTextFont", "Medium");
        new ALiNumberText().setAttributes(text, attrs, new ArrayList<>(Collections.singletonList("aliTextFont")), null);
        assertEquals(Typeface.MONOSPACE, text.getTypeface());
    }

    @Test
    public void aRegularFontTemplateSetsTheRegularFont() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        text.setTypeface(Typeface.MONOSPACE);
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("aliTextFont", "Regular");
        new ALiNumberText().setAttributes(text, attrs, new ArrayList<>(Collections.singletonList("aliTextFont")), null);
        assertNotEquals(Typeface.MONOSPACE, text.getTypeface());
    }
}
