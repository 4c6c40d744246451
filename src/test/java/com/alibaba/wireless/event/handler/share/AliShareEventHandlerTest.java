package com.alibaba.wireless.event.handler.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.container.windvane.AliShareHandler;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.share.micro.share.ShareActivity;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.web.AliWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A web page's AliShare bridge reaches the "share" event: transpond opens the offer's picture
 * share with the channels the page names, and a tap on Caiyuanbao (not installed) copies the
 * offer's page link for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliShareEventHandlerTest {

    @Test
    public void transpondOpensTheShareChannelsAndCaiyuanbaoCopiesTheOfferLink() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ServiceConfig config = new ServiceConfig();
        config.put(NetService.class.toString(), new NotLoggedIn());
        ServiceManagerReset.reset();
        ServiceManager.init(app, config);
        // as EventHandlerRegister and the bridge's aliwvjsbridge.properties register them
        PluginCenter.getInstance().registerPlugin(AliShareEventHandler.NAME, AliShareEventHandler::new);
        WVPluginManager.registerPlugin("AliShare", AliShareHandler.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AliWebView webView = new AliWebView(page);

        assertTrue(WVJsBridge.getInstance().callMethod(webView.getEntryManager(), webView,
                "hybrid://AliShare:1/transpond?{\"sellerId\":\"seller1\",\"offerId\":\"601\","
                        + "\"channelList\":\"[{\\\"channelType\\\":\\\"WG\\\",\\\"title\\\":\\\"社交渠道\\\"}]\"}"));

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("社交渠道", ((TextView) share.findViewById(R.id.share_social_title)).getText().toString());
        RecyclerView social = share.findViewById(R.id.share_social_recyleview);
        assertEquals(View.VISIBLE, social.getVisibility());
        assertEquals(3, social.getAdapter().getItemCount());
        View caiyuanbao = social.getLayoutManager().findViewByPosition(2);
        assertEquals("采源宝", ((TextView) caiyuanbao.findViewById(R.id.item_name)).getText().toString());

        caiyuanbao.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("http://wgoffer.example/page/index.htm?"));
        assertTrue(link, link.contains("offerId=601&"));
    }
}
