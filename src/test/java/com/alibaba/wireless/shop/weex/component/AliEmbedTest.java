package com.alibaba.wireless.shop.weex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.shop.container.WNH5Fragment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * An embed whose src is a "__wx__" page shows it with Weex; when that render fails the embed's
 * slot falls back to the page's wap url in H5.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliEmbedTest {

    @Test
    public void failedWxRenderFallsBackToWapUrl() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AliEmbed embed = new AliEmbed(new WXSDKInstance(activity), null,
                new BasicComponentData("1", "aliembed", "0"));
        FrameLayout host = embed.getHostView();
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(host);

        String wapUrl = "https://m.example.com/shop/index.html";
        embed.setSrc("https://shop.example.com/page?__wx__=1&wapurl=" + wapUrl);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(host.getId());
        assertTrue(String.valueOf(shown), shown instanceof WNH5Fragment);
        assertEquals(wapUrl, shown.getArguments().getString("url"));
    }

    @Test
    public void elevenEmbedsEachShowTheirOwnPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<FrameLayout> hosts = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            AliEmbed embed = new AliEmbed(new WXSDKInstance(activity), null,
                    new BasicComponentData("" + i, "aliembed", "0"));
            hosts.add(embed.getHostView());
            ((FrameLayout) activity.findViewById(android.R.id.content)).addView(embed.getHostView());
            embed.setSrc("https://m.example.com/shop/" + i + ".html");
        }
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 11; i++) {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(hosts.get(i).getId());
            assertEquals("https://m.example.com/shop/" + i + ".html", shown.getArguments().getString("url"));
        }
    }
}
