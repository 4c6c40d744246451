package com.alibaba.mro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.category.MroCategoryActivity;
import com.alibaba.mro.footprint.MroFootPrintActivity;
import com.alibaba.mro.home.HomeActivity;
import com.alibaba.mro.homepage.v2.MroHomeFragmentV2;
import com.alibaba.wireless.divine_purchase.activity.PurchaseMainActivity;
import com.alibaba.wireless.divine_purchase.holder.PurchaseNormalViewHolder;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompany;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.favorite.FavoriteInit;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteV2Activity;
import com.alibaba.wireless.launcher.biz.task.InitMtopApiTask;
import com.alibaba.wireless.launcher.biz.task.InitViewSyncTask;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.shop.activity.ShopUrlRouterActivity;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.winport.activity.WNIndexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * Addresses the app's own buttons open, through the nav config it ships: the home page's 分类
 * button opens the category market, the favorites addresses open the favorites page, the cart
 * addresses the purchase list, a chat link that names no one the home screen's 消息 tab, and a
 * purchase list row's shop name opens the native shop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAddressRoutesTest {

    private Application app;
    private ActivityController<FavoriteV2Activity> favorites;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        LocalGateway.clear();
        NotLoggedIn.startServices(app);
        NavnReset.startWithAppConfig(app);
    }

    @After
    public void tearDown() {
        if (favorites != null) {
            favorites.pause().stop().destroy();
        }
        NavnReset.reset();
        LocalGateway.clear();
    }

    private String screen(Intent started) {
        return app.getPackageManager().resolveActivity(started, 0).activityInfo.name;
    }

    @Test
    public void homeCategoryButtonOpensTheCategoryMarket() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MroHomeFragmentV2.newInstance(new Bundle()), "home").commitNow();

        home.findViewById(R.id.v2_home_category).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MroCategoryActivity.class.getName(), screen(started));
        assertEquals("industry_category_market_homepage", started.getStringExtra("sceneName"));
    }

    @Test
    public void chatLinkWithNoOneOpensTheMessagesTab() {
        // the chat interceptor's fallback (http://home.m.example/index.htm?tag_skip=tag_skip_ww)
        Nav.from(null).to(Uri.parse("http://wangwang.m.1688.com/chat?siteid=cnalichn"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), screen(started));
        assertEquals("tag_skip_ww", started.getStringExtra("tag_skip"));
    }

    @Test
    public void favoritesAndCartAddressesOpenTheirPages() throws Exception {
        // the purchase list's and offer page's (FavorIcon, FavorEventHandler) "去清理" and the page map's address
        for (String address : new String[]{"http://workbench.fav.m.1688.com/index.html", "http://fav.m.1688.com/index.html",
                "http://fav.example/index.html", "http://favorites.example/index.html"}) {
            Nav.from(null).to(Uri.parse(address));
            assertEquals(FavoriteV2Activity.class.getName(), screen(shadowOf(app).getNextStartedActivity()));
        }
        // the cart of the offer page's menu, the light offer page, the live room's buttons, goods pop-up and chat
        for (String address : new String[]{"http://cart.m.shop.example/page/popCart.html", "http://cart.shop.example/page/popCart.html",
                "http://cart.example/page/popCart.html", "http://cart.m.1688.com/page/popCart.html"}) {
            Nav.from(null).to(Uri.parse(address));
            assertEquals(PurchaseMainActivity.class.getName(), screen(shadowOf(app).getNextStartedActivity()));
        }
        new InitMtopApiTask("mtop").run(app, new HashMap<String, Object>());
        new InitViewSyncTask("sync").run(app, new HashMap<String, Object>());
        FavoriteInit.init();
        LocalGateway.put("mtop.1688.buyertoos.favorite.offerlist", null, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":5,\"hasMore\":false,"
                + "\"modelList\":[{\"id\":\"11\",\"title\":\"Steel bolts\",\"price\":\"1.5\",\"imgUrl\":\"\"}]}}");

        // the footprint page's favorites button (its spm builds on the site spm the start sets up)
        SpmDataCenter.getInstance().createBaseSpm();
        MroFootPrintActivity footprint = Robolectric.buildActivity(MroFootPrintActivity.class,
                new Intent(app, MroFootPrintActivity.class)).setup().get();
        footprint.findViewById(R.id.footprint_bottom_tofav_button).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FavoriteV2Activity.class.getName(), screen(started));

        favorites = Robolectric.buildActivity(FavoriteV2Activity.class, started).setup().visible();
        RecyclerView list = (RecyclerView) favorites.get().findViewById(R.id.offer_list);
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals("Steel bolts", ((TextView) list.getChildAt(0).findViewById(R.id.fav_item_title)).getText().toString());
    }

    @Test
    public void shopNameOfAPurchaseRowOpensTheNativeShop() {
        Activity purchase = Robolectric.buildActivity(Activity.class).setup().get();
        // the row as the purchase list's adapter makes and binds it
        View row = LayoutInflater.from(purchase).inflate(R.layout.purchase_company_item, new FrameLayout(purchase), false);
        PurchaseNormalViewHolder holder = new PurchaseNormalViewHolder(row);
        PCompanyModel company = new PCompanyModel();
        company.purchaseMemberModel = new PCompany();
        company.purchaseMemberModel.memberId = "b2b-22001";
        holder.initData(purchase, company);
        holder.updateView();

        row.findViewById(R.id.purchase_company_name).performClick();
        holder.unRegist();
        Intent started = shadowOf(purchase).getNextStartedActivity();
        assertEquals(ShopUrlRouterActivity.class.getName(), screen(started));
        ShopUrlRouterActivity router = Robolectric.buildActivity(ShopUrlRouterActivity.class, started).setup().get();
        Intent shop = shadowOf(router).getNextStartedActivity();
        assertEquals(WNIndexActivity.class.getName(), screen(shop));
        assertEquals("b2b-22001", Uri.parse(shop.getStringExtra("URL")).getQueryParameter("memberId"));
    }
}
