/*
 * Shows a looping carousel of banner cards and reports exposure tracking for them. Data comes in
 * through transferData, which stamps every item with the component's spmc. createView sets up the
 * banner with rounded clipping, a card page transformer and a page listener. Both the page
 * listener and bindData call exposeCard, which logs a card's exposure once, guarded by the item's
 * own exposed flag. exposeComponent logs the whole component once, joining the items' expo_data
 * and scm values with "@@". Click events named "banner_log" send the clicked item's eurl through
 * P4PHttpUtil.
 */
package com.alibaba.wireless.home.component.banner;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.home.anim.CardTransformer;
import com.alibaba.mro.homepage.banner.data.BannerItemPOJO;
import com.alibaba.wireless.home.component.banner.data.ListHomeBannerPOJO;
import com.alibaba.mro.util.SpmUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class ListHomeBannerComponent extends BaseMVVMComponent<ListHomeBannerPOJO> {

    /**
     * Carousel view found in createView; it stays null until then, which is why bindData checks it
     * before reading the pager.
     */
    private Banner banner;

    private FrameLayout bgFrame;
    /**
     * Fetched from ServiceManager once per component instance in the constructor.
     */
    private ImageService imageService;

    private String DATA_GUARD = "{\"list\":[{\"expo_data\":\"title@Mall商机发现^orderId@50959\",\"exposed\":false,\"imageUrl\":\"https://img1.cdn.example/img/back_ibank/2019/800/117/12711008_96354.jpg\",\"linkUrl\":\"https://promo.market.example/huopin/temai/yvj6vavk.html?wh_weex=true&cms_id=1680&__weex__=true&__pageId__=1680&from=groupmessage&isappinstalled=0&refid=50959&spm=a262eq.12498934.18201464.1&spmIndex=1&__showtype__=withhead&__showtitle__=Mall%E5%95%86%E6%9C%BA%E5%8F%91%E7%8E%B0\",\"showAd\":false,\"spmd\":\"1\"},{\"expo_data\":\"title@1.16工业盛典^orderId@50920\",\"exposed\":false,\"imageUrl\":\"https://img1.cdn.example/img/back_ibank/2019/800/166/12661008_96354.jpg\",\"linkUrl\":\"https://promo.market.example/dacu/116/gysd.html?wh_weex=true&cms_id=1612&__weex__=true&__pageId__=1612&refid=50920&spm=a262eq.12498934.18201464.2&spmIndex=2&__showtype__=withhead&__showtitle__=1.16%E5%B7%A5%E4%B8%9A%E7%9B%9B%E5%85%B8\",\"showAd\":false,\"spmd\":\"2\"},{\"expo_data\":\"title@海外代发，一件发全球^scm@1007.17668.97826.0^bizId@100003^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5518\",\"exposed\":false,\"imageUrl\":\"https://img2.cdn.example/tfs/TB1srEhzFzqK1RjSZFvXXcB7VXa-1080-498.jpg\",\"linkUrl\":\"https://pages.market.example/weex/page/2664.html?__positionId__=kuajing&__pageId__=2664&__weex__=true&isAlgo=true&resId=10&frameIndex=3&scm=1007.17668.97826.0&bizId=100003&orderId=5518&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.3&spmIndex=3&__showtype__=withhead&__showtitle__=%E6%B5%B7%E5%A4%96%E4%BB%A3%E5%8F%91%EF%BC%8C%E4%B8%80%E4%BB%B6%E5%8F%91%E5%85%A8%E7%90%83\",\"showAd\":false,\"spmd\":\"3\"},{\"expo_data\":\"title@1218淘货源内衣返场^scm@1007.17668.97826.0^bizId@100000^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5323\",\"exposed\":false,\"imageUrl\":\"https://img3.cdn.example/tfs/TB1_lBhxhnaK1RjSZFBXXcW7VXa-1080-498.jpg\",\"linkUrl\":\"https://pages.market.example/weex/page/11688.html?__positionId__=taohuoyuan&__pageId__=11688&__weex__=true&isAlgo=true&resId=10&frameIndex=4&scm=1007.17668.97826.0&bizId=100000&orderId=5323&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.4&spmIndex=4&__showtype__=withhead&__showtitle__=1218%E6%B7%98%E8%B4%A7%E6%BA%90%E5%86%85%E8%A1%A3%E8%BF%94%E5%9C%BA\",\"showAd\":false,\"spmd\":\"4\"},{\"expo_data\":\"title@档口尖货-春款上新^scm@1007.17668.97826.0^bizId@100014^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5677\",\"exposed\":false,\"imageUrl\":\"https://img3.cdn.example/tfs/TB1IXhWCXzqK1RjSZSgXXcpAVXa-1080-498.jpg\",\"linkUrl\":\"https://pages.market.example/weex/page/11917.html?__positionId__=yuantouhaohuo&__pageId__=11917&__weex__=true&isAlgo=true&resId=10&frameIndex=5&scm=1007.17668.97826.0&bizId=100014&orderId=5677&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.5&spmIndex=5&__showtype__=withhead&__showtitle__=%E6%A1%A3%E5%8F%A3%E5%B0%96%E8%B4%A7-%E6%98%A5%E6%AC%BE%E4%B8%8A%E6%96%B0\",\"showAd\":false,\"spmd\":\"5\"},{\"expo_data\":\"title@2019进口伙拼^scm@1007.17668.97826.0^bizId@100002^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=1000000001&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5476\",\"exposed\":false,\"imageUrl\":\"https://img3.cdn.example/tfs/TB1yeTNyNjaK1RjSZFAXXbdLFXa-1080-498.jpg\",\"linkUrl\":\"https://pages.market.example/weex/scene_test/4685.html?__positionId__=scene_test&__pageId__=4685&__weex__=true&isAlgo=true&resId=10&frameIndex=6&scm=1007.17668.97826.0&bizId=100002&orderId=5476&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.6&spmIndex=6&__showtype__=withhead&__showtitle__=2019%E8%BF%9B%E5%8F%A3%E4%BC%99%E6%8B%BC\",\"showAd\":false,\"spmd\":\"6\"}]}";

    private static final String PROMOTION_KEY = "promotionStyle";

    public ListHomeBannerComponent(Context context) {
        super(context);
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public Class<ListHomeBannerPOJO> getTransferClass() {
        return ListHomeBannerPOJO.class;
    }

    @Override
    public ListHomeBannerPOJO transferData(Object data, Class<ListHomeBannerPOJO> pojoClass) {
        // Lets the base class build the POJO first, then stamps each item with the current spmc. A
        // null component, POJO or list, or an empty list, returns the POJO without stamping it.
        ListHomeBannerPOJO pojo = super.transferData(data, pojoClass);
        if(mRocComponent != null && pojo !=null && pojo.dataSource != null && pojo.dataSource.finalResult != null && pojo.dataSource.finalResult.size() > 0) {
            for(BannerItemPOJO item : pojo.dataSource.finalResult) {
                item.updateSpm(mRocComponent.getSpmc());
            }
        }
        return pojo;
    }

    @Override
    public View createView() {
        View target = super.createView();
        // The layout from getLayoutId must hold a Banner under this id, or the cast fails. If the
        // view is missing, the later setter calls fail on null.
        banner = (Banner) target.findViewById(R.id.bral_target);
        bgFrame = (FrameLayout) target.findViewById(R.id.banner_bg);
        // View outlines and setClipToOutline exist only from API 21. On older devices the cards
        // keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Reads the view's size each time the outline is asked for, so the rounding
                    // follows resizes. The corner radius of 12 is in pixels.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 12);
                }
            });
            banner.setClipToOutline(true);
        }
        banner.setPageTransformer(false, new CardTransformer(0.9f));
        banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page index goes to exposeCard. Indexes outside the item list
                // are ignored there, and cards already exposed are skipped.
                exposeCard(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return target;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // When the pager is still on position 0 after binding, the first card is exposed here
        // without waiting for a page change. getViewPager() must not return null at this point.
        if(banner != null && banner.getViewPager().getCurrentItem() == 0) {
            exposeCard(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_home_banner;
    }


    @Override
    public void exposeComponent() {
        // Each early return below leaves the exposed flag unset, so a later call can still log
        // once the component, data and spmc are all present.
        if (mRocComponent == null) {
            return;
        }
        if (isExposed()) {
            return;
        }
        if(mData == null) {
            return;
        }
        String spmc = mRocComponent.getSpmc();
        if(TextUtils.isEmpty(spmc)) {
            return;
        }


        HashMap<String, String> map= new HashMap<>();
        StringBuilder expoSb = new StringBuilder();
        StringBuilder scmSb = new StringBuilder();
        if(mData.dataSource != null && mData.dataSource.finalResult != null) {
            // Entries with an empty value are skipped. The separator is only withheld after the
            // last index, not after the last non-empty entry. For example, expo_data values a, b
            // and an empty c give "a@@b@@", while a, b, c give "a@@b@@c".
            for (int i=0; i<mData.dataSource.finalResult.size(); i++) {
                BannerItemPOJO item = mData.dataSource.finalResult.get(i);
                if(!TextUtils.isEmpty(item.expo_data)) {
                    expoSb.append(item.expo_data);
                    if(i != mData.dataSource.finalResult.size() -1) {
                        expoSb.append("@@");
                    }
                }
                // scm comes from the item's trackInfo, and items without trackInfo add nothing.
                // The same separator rule as expo_data applies.
                if(item.trackInfo != null && !TextUtils.isEmpty(item.trackInfo.scm)) {
                    scmSb.append(item.trackInfo.scm);
                    if(i != mData.dataSource.finalResult.size() -1) {
                        scmSb.append("@@");
                    }
                }
            }
        }

        String expoData = expoSb.toString();
        // Empty strings are left out of the map, so a list with no tracking values sends an empty
        // map.
        if(!TextUtils.isEmpty(expoData)) {
            map.put("expo_data", expoData);
        }
        String scm = scmSb.toString();
        if(!TextUtils.isEmpty(scm)) {
            map.put("scm", scm);
        }
        // When the base class gives no trace id, the spmc is used in its place.
        String traceId = traceId();
        if(TextUtils.isEmpty(traceId)) {
            traceId = spmc;
        }
        UTLog.viewExposeWithSpm(traceId, spmc, map);
        // Set only after the log call, so a later call returns at the isExposed check.
        isExposed(true);
    }

    @Override
    public void onDataLoaded() {
        // Marks the ROC component visible before the base class handles the loaded data.
        if(mRocComponent != null) {
            mRocComponent.bindVisible(true);
        }
        super.onDataLoaded();
    }

    @Override
    public void flushView() {
        // Only re-applies styling, without calling the base flushView.
        bindStyle();
    }


    /**
     * Logs one card's exposure at most once per item object. The position must index into
     * finalResult. A null item, an item already exposed, or an item without a linkUrl is skipped.
     */
    private void exposeCard (int position) {
        if(mData == null || mData.dataSource == null || mData.dataSource.finalResult == null) {
            return;
        }
        if(position < 0 || position >= mData.dataSource.finalResult.size()) {
            return;
        }
        BannerItemPOJO item = mData.dataSource.finalResult.get(position);
        if(item == null || item.isExposed() || item.linkUrl == null) {
            return;
        }
        // The ad impression URL is requested only when the item has both advert text and an
        // impression URL.
        if(!TextUtils.isEmpty(item.advertText) && !TextUtils.isEmpty(item.impressioneurl)) {
            P4PHttpUtil.connectP4PUrl(item.impressioneurl);
        }
        HashMap<String, String> args = new HashMap<>();
        if(!TextUtils.isEmpty(item.expo_data)) {
            args.put("expo_data", item.expo_data);
        }
        if(item.trackInfo != null && !TextUtils.isEmpty(item.trackInfo.scm)) {
            args.put("scm", item.trackInfo.scm);
        }

        // The spm is read from the card's link URL. spm-cnt-source is added only together with a
        // non-empty spm-cnt.
        String spm = SpmUtil.getSpmInUrl(item.linkUrl);
        if(!TextUtils.isEmpty(spm)) {
            args.put("spm-cnt", spm);
            args.put("spm-cnt-source", "roc");
        }
        UTLog.viewExpose("banner_expose", args);
        // The flag lives on the item, so swiping back to this card or binding again does not log
        // it a second time.
        item.isExposed(true);
    }

    /**
     * Handled on the main thread. Only events named "banner_log" are acted on, and their item data
     * must be a non-null BannerItemPOJO, or the cast or the field read fails.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if ("banner_log".equals(event.getEvent())) {
            BannerItemPOJO pojo = (BannerItemPOJO)event.getItemData();
            // An empty eurl skips the request, so clicks on non-ad cards send nothing.
            if (!TextUtils.isEmpty(pojo.eurl)) {
                P4PHttpUtil.connectP4PUrl(pojo.eurl);
            }
        }
    }
}
