package com.alibaba.wireless.detail_dx;

import android.graphics.Color;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail_dx.bottombar.component.BottomBarComponent;
import com.alibaba.wireless.detail_dx.component.sku.SkuComponent;
import com.alibaba.wireless.detail_dx.dxui.DXOd_subscribe_liveEventHandler;
import com.alibaba.wireless.detail_dx.dxui.LoginEventHandler;
import com.alibaba.wireless.detail_dx.dxui.ODProductRecommendChangeHandler;
import com.alibaba.wireless.detail_dx.dxui.OfferRefreshEventHandler;
import com.alibaba.wireless.detail_dx.dxui.WangWangEventHandler;
import com.alibaba.wireless.detail_dx.dxui.attribute.AttributePopUpEventHandler;
import com.alibaba.wireless.detail_dx.dxui.bottombar.AddCartEventHandler;
import com.alibaba.wireless.detail_dx.dxui.bottombar.BuyNowEventHandler;
import com.alibaba.wireless.detail_dx.dxui.bottombar.DXOd_bottom_bar_on_clickEventHandler;
import com.alibaba.wireless.detail_dx.dxui.bottombar.FavorEventHandler;
import com.alibaba.wireless.detail_dx.dxui.bottombar.RemindEventHandler;
import com.alibaba.wireless.detail_dx.dxui.bottombar.ShopEventHandler;
import com.alibaba.wireless.detail_dx.dxui.bottombar.WangwangHandler;
import com.alibaba.wireless.detail_dx.dxui.certificate.CertificatePopUpEventHandler;
import com.alibaba.wireless.detail_dx.dxui.checkauth.CheckAuthPopupEventHandler;
import com.alibaba.wireless.detail_dx.dxui.consign.ConsignEventHandler;
import com.alibaba.wireless.detail_dx.dxui.countdown.ChtCountDownTimerConstructor;
import com.alibaba.wireless.detail_dx.dxui.coupon.CouponEventHandler;
import com.alibaba.wireless.detail_dx.dxui.imagebanner.ImageBannerConstructor;
import com.alibaba.wireless.detail_dx.dxui.imagebanner.ImageBannerView;
import com.alibaba.wireless.detail_dx.dxui.imagetext.ImageTextConstructor;
import com.alibaba.wireless.detail_dx.dxui.instructions.InstructionsEventHandler;
import com.alibaba.wireless.detail_dx.dxui.limit.LimitPopUpEventHandler;
import com.alibaba.wireless.detail_dx.dxui.progress.ProgressConstructor;
import com.alibaba.wireless.detail_dx.dxui.ratingbar.AliRatingBarConstructor;
import com.alibaba.wireless.detail_dx.dxui.recommend.RefreshEventHandler;
import com.alibaba.wireless.detail_dx.dxui.recommend.UISwitchEventHandler;
import com.alibaba.wireless.detail_dx.dxui.service.ServicePopUpEventHandler;
import com.alibaba.wireless.detail_dx.dxui.share.CopyTitleEventHandler;
import com.alibaba.wireless.detail_dx.dxui.share.ShareEventHandler;
import com.alibaba.wireless.detail_dx.dxui.sku.SkuEventHandler;
import com.alibaba.wireless.detail_dx.dxui.trendqa.TrendQAEventHandler;
import com.alibaba.wireless.detail_dx.dxui.vipprice.VipPriceDescriptionEventHandler;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.DinamicEventHandler;
import com.taobao.android.dinamic.exception.DinamicException;

/**
 * Pool of the offer detail's native page components, set up once before a page that shows offers
 * (the offer detail screen, the workbench tabs) is built: registers each component under the type
 * name the page layout gives it, the offer templates' native views and event handlers under their
 * node and event names.
 */
public class DXOfferComponentPool {

    /** Type name of the detail page's bottom bar in the page layout. */
    public static final String TYPE_BOTTOM_BAR = "od_bottom_bar";
    /** Type name of the page's SKU row, which DXOfferPageComponent binds from the offer data. */
    public static final String TYPE_SKU = "chtOfferSku";
    /** Event name of the consign (distribute to own shop) button in the offer templates. */
    public static final String EVENT_CONSIGN = "consign";
    /** Event name of the chat-with-seller button in the offer templates. */
    public static final String EVENT_WANGWANG = "wangwang";

    /** Theme of the page's scene tabs and title bar: colours and icons. */
    public static int sThemeColor = Color.parseColor("#FF7300");
    public static int sThemeTextColor = Color.parseColor("#FF7300");
    public static int sTabSceneSelectedIcon = R.drawable.od_tab_scene_selected;
    public static int sTabArrowThemeIcon = R.drawable.qx_od_title_arrow_down;

    private static boolean sInited;

    public static synchronized void init() {
        if (sInited) {
            return;
        }
        sInited = true;
        ComponentRegister.register(TYPE_BOTTOM_BAR, new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new BottomBarComponent(AppUtil.getApplication());
            }
        });
        ComponentRegister.register(TYPE_SKU, new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SkuComponent(AppUtil.getApplication());
            }
        });
        // the offer templates' main image banner, countdown, image-text, progress and rating bar
        try {
            Dinamic.registerView(ImageBannerView.KEY, new ImageBannerConstructor());
            Dinamic.registerView("ChtCountDownTimer", new ChtCountDownTimerConstructor());
            Dinamic.registerView("ImageText", new ImageTextConstructor());
            Dinamic.registerView("Progress", new ProgressConstructor());
            Dinamic.registerView("AliRatingBar", new AliRatingBarConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        register(EVENT_CONSIGN, new ConsignEventHandler());
        register(EVENT_WANGWANG, new WangWangEventHandler());
        // the mini offer card's bottom bar
        register("od_addcart", new AddCartEventHandler());
        register("od_buynow", new BuyNowEventHandler());
        register("od_favor", new FavorEventHandler());
        register("od_remind", new RemindEventHandler());
        register("od_shop", new ShopEventHandler());
        register("od_wangwang", new WangwangHandler());
        // the page's panels
        register("od_sku", new SkuEventHandler());
        register("od_attribute", new AttributePopUpEventHandler());
        register("od_certificate", new CertificatePopUpEventHandler());
        register("od_trendqa", new TrendQAEventHandler());
        register("od_service", new ServicePopUpEventHandler());
        register("od_limit", new LimitPopUpEventHandler());
        register("od_instructions", new InstructionsEventHandler());
        register("od_vipprice", new VipPriceDescriptionEventHandler());
        register("od_checkauth", new CheckAuthPopupEventHandler());
        register("od_refresh", new OfferRefreshEventHandler());
        // the page's recommendation tabs
        register("od_recommendchange", new ODProductRecommendChangeHandler());
        register("od_recommendrefresh", new RefreshEventHandler());
        register("od_uiswitch", new UISwitchEventHandler());
        // the page's coupon, share, copy-title and sign-in buttons
        register("od_coupon", new CouponEventHandler());
        register("od_share", new ShareEventHandler());
        register("od_copytitle", new CopyTitleEventHandler());
        register("od_login", new LoginEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(
                DXOd_subscribe_liveEventHandler.DX_EVENT_OD_SUBSCRIBE_LIVE, new DXOd_subscribe_liveEventHandler());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(
                DXOd_bottom_bar_on_clickEventHandler.DX_EVENT_OD_BOTTOM_BAR_ON_CLICK, new DXOd_bottom_bar_on_clickEventHandler());
    }

    private static void register(String event, DinamicEventHandler handler) {
        try {
            Dinamic.registerEventHandler(event, handler);
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }
}
