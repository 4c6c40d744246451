package com.alibaba.wireless.divine_purchase.detail.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.mro.R;
import com.alibaba.wireless.photopicker.ui.PreViewActivity;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * A page's "clickCurrentImage" call opens the photo preview on the clicked picture of the page's
 * pictures (each shown once), or first when it is not among them; its save button opens the menu
 * of saving the picture or downloading them all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageJsBridgeHandlerTest {

    private Activity page;
    private WVCallBackContext callback;

    @Before
    public void openPage() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(Activity.class).setup().get();
        callback = new WVCallBackContext(new WVUCWebView(page));
    }

    @Test
    public void theClickedPictureOpensInThePreview() {
        new ImageJsBridgeHandler().execute("clickCurrentImage",
                "{\"href\":\"https://img.example.com/b.jpg\",\"imgList\":[\"https://img.example.com/a.jpg\","
                        + "\"https://img.example.com/b.jpg\",\"https://img.example.com/a.jpg\"]}", callback);

        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Arrays.asList("https://img.example.com/a.jpg", "https://img.example.com/b.jpg"),
                preview.getStringArrayListExtra("imglist"));
        assertEquals(1, preview.getIntExtra("show_index", -1));

        PreViewActivity activity = Robolectric.buildActivity(PreViewActivity.class, preview).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        activity.findViewById(R.id.btn_save_preview).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView items = menu.getContentView().findViewById(R.id.v6_pop_content);
        assertEquals(2, items.getAdapter().getCount());
    }

    @Test
    public void aPictureNotAmongThePagesComesFirst() {
        new ImageJsBridgeHandler().execute("clickCurrentImage",
                "{\"href\":\"https://img.example.com/c.jpg\",\"imgList\":[\"https://img.example.com/a.jpg\"]}", callback);

        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(Arrays.asList("https://img.example.com/c.jpg", "https://img.example.com/a.jpg"),
                preview.getStringArrayListExtra("imglist"));
        assertEquals(0, preview.getIntExtra("show_index", -1));
    }
}
