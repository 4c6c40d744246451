package com.alibaba.wireless.detail_dx;

import com.alibaba.wireless.detail_dx.bottombar.component.BottomBarComponent;
import com.alibaba.wireless.detail_dx.component.sku.SkuComponent;
import com.alibaba.wireless.detail_dx.dxui.WangWangEventHandler;
import com.alibaba.wireless.detail_dx.dxui.consign.ConsignEventHandler;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

/**
 * Pool of the offer detail's native page components, set up once before a page that shows offers
 * (the offer detail screen, the workbench tabs) is built: registers each component under the type
 * name the page layout gives it, and the offer templates' event handlers under their event names.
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
        try {
            Dinamic.registerEventHandler(EVENT_CONSIGN, new ConsignEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler(EVENT_WANGWANG, new WangWangEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }
}
