package com.alibaba.wireless.video.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.config.ConfigCenter;
import com.alibaba.wireless.im.init.MemberSignIn;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.shortvideo.adapter.ShortVideoViewHolder;
import com.alibaba.wireless.video.shortvideo.adapter.VideoListAdapter;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoEventEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXAMShortVideoFavourEventEventHandler;
import com.alibaba.wireless.video.shortvideo.dinamicx.DXLikeFeedEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The short-video page opened with its URL asks the gateway for the first page of videos and
 * shows them in its vertical list, the first one at the top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortVideoActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
    }

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsTheVideosTheGatewayAnswers() throws Exception {
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponent", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"offset\":2,\"list\":["
                        + "{\"videoId\":\"v1\",\"feedId\":\"f1\",\"coverImg\":\"https://img.example/1.jpg\",\"width\":720,\"height\":1280},"
                        + "{\"videoId\":\"v2\",\"feedId\":\"f2\",\"coverImg\":\"https://img.example/2.jpg\",\"width\":1280,\"height\":720}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class);
        intent.putExtra("URL", "https://video.example/shortvideo.html?feedId=f1&sceneName=video");
        ShortVideoActivity page = Robolectric.buildActivity(ShortVideoActivity.class, intent).setup().get();

        final RecyclerView list = page.findViewById(R.id.recycleview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        VideoListAdapter videos = (VideoListAdapter) list.getAdapter();
        assertEquals("f2", videos.getData(1).feedId);
        assertTrue(LocalGateway.requests().get(0).getData().contains("f1"));
        list.measure(720, 1280);
        list.layout(0, 0, 720, 1280);
        ShortVideoViewHolder first = (ShortVideoViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("v1", first.getData().videoId);
        // The holder's player (the SDK's light instance) shows the video's cover as its poster,
        // since nothing plays here.
        TUrlImageView poster = findPoster((ViewGroup) first.itemView);
        assertTrue(poster.getImageUrl().startsWith("https://img.example/1.jpg"));
        assertEquals(View.VISIBLE, ((View) poster.getParent()).getVisibility());
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() throws Exception {
        String api = "mtop.taobao.widgetService.getJsonComponent";
        LocalGateway.put(api, "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"offset\":2,\"list\":["
                + "{\"videoId\":\"v1\",\"feedId\":\"f7\"},{\"videoId\":\"v2\",\"feedId\":\"f8\"}]}}");
        // the next page (offset 2), asked for near the end of the list, waits and then fails once
        LocalGateway.holdBack(request -> LocalGateway.requests().size() > 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class);
        intent.putExtra("URL", "https://video.example/shortvideo.html?feedId=f7&sceneName=video");
        ShortVideoActivity page = Robolectric.buildActivity(ShortVideoActivity.class, intent).setup().get();
        final RecyclerView list = page.findViewById(R.id.recycleview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(720, 1280);
        list.layout(0, 0, 720, 1280);
        waitUntil(() -> LocalGateway.requests().size() == 2);
        LocalGateway.put(api, "1.0", "{\"ret\":[\"FAIL_BIZ_BUSY::busy\"]}");
        LocalGateway.release();
        // the request after it waits for its answer
        LocalGateway.holdBack(request -> LocalGateway.requests().size() > 2);
        waitUntil(() -> { list.scrollBy(0, 1); return LocalGateway.requests().size() > 2; });

        LocalGateway.put(api, "1.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"offset\":4,\"list\":["
                + "{\"videoId\":\"v3\",\"feedId\":\"f9\"}]}}");
        LocalGateway.release();
        waitUntil(() -> list.getAdapter().getItemCount() > 2);
        assertTrue(list.getAdapter().getItemCount() > 2);
        assertEquals("f9", ((VideoListAdapter) list.getAdapter()).getData(2).feedId);
    }

    @Test
    public void aTabOfAnUnknownTypeGetsAnEmptyPage() {
        ConfigCenter.getInstance().putConfig("short_video_tab", JSON.parseObject(
                "{\"default\":[{\"title\":\"短视频\",\"type\":\"video\"},{\"title\":\"活动\",\"type\":\"h5\"}]}"));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class);
            intent.putExtra("URL", "https://video.example/shortvideo.html?feedId=f1&__have_tab__=true");
            ShortVideoActivity page = Robolectric.buildActivity(ShortVideoActivity.class, intent).setup().get();
            ViewPager pager = page.findViewById(R.id.view_pager);
            pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            assertEquals(2, page.getSupportFragmentManager().getFragments().size());
        } finally {
            ConfigCenter.getInstance().putConfig("short_video_tab", null);
        }
    }

    @Test
    public void aLikedVideoWithoutACountShowsOneLike() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MemberSignIn.signIn(app);
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponentRequireLogin", "2.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        JSONObject card = JSON.parseObject("{\"data\":{\"feedId\":\"f1\",\"favorCntStr\":\"赞\"}}");
        new DXLikeFeedEventHandler().handleEvent(null, new Object[]{"false", "f1", "author1"},
                new DXRuntimeContext(app, card, new DinamicContext(app), new DXRootView(app)));

        waitUntil(() -> card.getJSONObject("data").containsKey("hasFavored"));
        assertEquals(1, card.getJSONObject("data").getIntValue("favorCnt"));
        assertEquals("赞", card.getJSONObject("data").getString("favorCntStr"));
    }

    @Test
    public void aLikedVideoWithoutACountInItsFavourDataShowsOneLike() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MemberSignIn.signIn(app);
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponentRequireLogin", "2.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        JSONObject card = JSON.parseObject("{\"data\":{\"favour\":{\"favorCntStr\":\"赞\"}}}");
        new DXAMShortVideoFavourEventEventHandler().handleEvent(null, new Object[]{"false", "f1", "author1"},
                new DXRuntimeContext(app, card, new DinamicContext(app), new DXRootView(app)));

        JSONObject favour = card.getJSONObject("data").getJSONObject("favour");
        waitUntil(() -> favour.containsKey("hasFavored"));
        assertEquals("1", favour.getString("favorCnt"));
    }

    @Test
    public void aLikedVideoWithoutACountOnItsLikeButtonShowsOneLike() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MemberSignIn.signIn(app);
        LocalGateway.put("mtop.taobao.widgetService.getJsonComponentRequireLogin", "2.0", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        JSONObject card = JSON.parseObject("{\"rightSideData\":{\"iconList\":[{\"type\":\"favour\"}]}}");
        JSONObject button = JSON.parseObject("{\"action\":{\"actionName\":\"AMShortVideoFavourEvent\"},"
                + "\"selected\":false,\"feedId\":\"f1\",\"authorLoginId\":\"author1\",\"type\":\"favour\"}");
        new DXAMShortVideoEventEventHandler().handleEvent(null, new Object[]{button},
                new DXRuntimeContext(app, card, new DinamicContext(app), new DXRootView(app)));

        waitUntil(() -> button.getBooleanValue("selected"));
        assertEquals("1", button.getString("buttonName"));
    }

    private static TUrlImageView findPoster(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TUrlImageView) {
                return (TUrlImageView) child;
            }
            if (child instanceof ViewGroup) {
                TUrlImageView found = findPoster((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
