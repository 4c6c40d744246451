package com.alibaba.mro.homepage.v2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class MroBezierViewTest {

    @Test
    public void drawsTheCurveFromTheTopDownInItsPaintColor() {
        MroBezierView view = new MroBezierView(RuntimeEnvironment.getApplication());
        view.setPaintColor("#FF0000");
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 400);
        Bitmap bitmap = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // the filled area runs from the top edge down to the curve, 70dp (70px at mdpi) high
        assertEquals(Color.RED, bitmap.getPixel(100, 10));
        assertEquals(0, bitmap.getPixel(100, 390));
    }
}
