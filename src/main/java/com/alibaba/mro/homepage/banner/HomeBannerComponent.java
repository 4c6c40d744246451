/*
 * Renders a looping home-page banner carousel with a page counter and a configurable background,
 * and reports exposure, impression and click tracking for it. Data arrives through transferData,
 * which stamps each item with the component's spm, and then bindData, which falls back to a
 * built-in JSON list when given null. createView must run first, since bindData writes to the
 * views it looks up. Exposure happens at two levels: exposeComponent logs the whole list once, and
 * exposeCard logs each item the first time its page is selected. Both use per-object exposed flags
 * so nothing is logged twice.
 */
package com.alibaba.mro.homepage.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.mro.homepage.banner.data.BannerItemPOJO;
import com.alibaba.mro.homepage.banner.data.HomeBannerPOJO;
import com.alibaba.mro.util.SpmUtil;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.component.LoopViewPager;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class HomeBannerComponent extends BaseMVVMComponent<HomeBannerPOJO> {

    /**
     * Style key read in createView; only the exact string "1" turns on the banner's promotion
     * mode, and any other value or a missing value turns it off.
     */
    private final static String PROMOTION_KEY = "promotionStyle";
    private HomeBanner banner;
    private FrameLayout bgFrame;
    private ImageView bgImg;
    private TextView textindex;
    /**
     * Fetched once per component instance, when the field is initialised, and used in bindData to
     * load the background image into bgImg.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    public HomeBannerComponent(Context context) {
        super(context);
    }

    @Override
    public Class<HomeBannerPOJO> getTransferClass() {
        return HomeBannerPOJO.class;
    }

    @Override
    public HomeBannerPOJO transferData(Object data, Class<HomeBannerPOJO> clazz) {
        // The parent does the actual conversion. This override only post-processes the result, and
        // returns it unchanged when it is null or the list is empty.
        HomeBannerPOJO homeBannerPOJO = super.transferData(data, clazz);
        if (mRocComponent != null && homeBannerPOJO != null && homeBannerPOJO.list != null && homeBannerPOJO.list.size() > 0) {
            //更新spm
            for (BannerItemPOJO item : homeBannerPOJO.list) {
                // Each item receives the component's spmc so its tracking ids share the
                // component's prefix. This needs mRocComponent, so without one the items keep
                // whatever spm they were parsed with.
                item.updateSpm(mRocComponent.getSpmc());
            }
        }
        return homeBannerPOJO;
    }

    /**
     * Styles the counter so the current-page part reads white and bold. The rest of the text keeps
     * the TextView's own styling.
     */
    private SpannableString getIndexText(String text) {
        SpannableString spannableString = new SpannableString(text);
        // Everything before the slash gets the span. For "3 / 5" the slash is at index 2, so chars
        // 0–1 ("3 ") are styled. Without a slash only the first character is styled.
        int index = text.indexOf("/");
        if (index < 0) {
            index = 1;
        }
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public View createView() {
        View view = super.createView();
        // These four views come from the home_rec_banner layout and are kept in fields. bindData
        // and the page listener use them later.
        banner = (HomeBanner) view.findViewById(R.id.home_rec_banner);
        bgFrame = (FrameLayout) view.findViewById(R.id.banner_force_bg);
        bgImg = (ImageView) view.findViewById(R.id.banner_bg_img);
        textindex = (TextView) view.findViewById(R.id.text_index);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up the banner is clipped to a rectangle with 12 px rounded corners,
            // recomputed from the view's current size whenever the outline is requested.
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                    outline.setRoundRect(rect, 12);
                }
            });
            banner.setClipToOutline(true);
        }

        if (banner != null) {
            if (banner instanceof HomeBanner) {
                banner.setPromotion("1".equals(getStyle(PROMOTION_KEY)));
            }
            // Shows "1 / n" immediately if data was bound before the view existed. Otherwise
            // bindData sets the counter.
            if (mData != null && mData.list != null) {
                textindex.setText(getIndexText("1 / " + mData.list.size()));
            }
            banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Exposure runs before the bounds check below. exposeCard does its own range
                    // and null checks, so an out-of-range position is simply ignored there.
                    exposeCard(position);
                    // A valid position shows a 1-based counter, so position 2 of 5 items gives "3
                    // / 5". A negative position or an empty list hides the counter but keeps its
                    // layout space (INVISIBLE, not GONE).
                    if (position >= 0 && mData != null && mData.list != null && mData.list.size() > 0) {
                        textindex.setVisibility(View.VISIBLE);
                        textindex.setText(getIndexText((position + 1) + " / " + mData.list.size()));
                    } else {
                        textindex.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        return view;
    }


    /**
     * Built-in banner list in the HomeBannerPOJO JSON shape. bindData parses it with fastjson only
     * when it receives null data.
     */
    private String DATA_GUARD = "{\"list\":[{\"expo_data\":\"title@1688商机发现^orderId@50959\","
            + "\"exposed\":false,\"imageUrl\":\"https://cbu01.alicdn.com/img/back_ibank/2019/800/117/12711008_96354.jpg\","
            + "\"linkUrl\":\"https://show.1688.com/huopin/temai/yvj6vavk.html?wh_weex="
            + "true&cms_id=1680&__weex__="
            + "true&__pageId__=1680&from=groupmessage&isappinstalled=0&refid=50959&spm="
            + "a262eq.12498934.18201464.1&spmIndex=1&__showtype__="
            + "withhead&__showtitle__=1688%E5%95%86%E6%9C%BA%E5%8F%91%E7%8E%B0\","
            + "\"showAd\":false,\"spmd\":\"1\"},{\"expo_data\":\"title@1.16工业盛典^orderId@50920\","
            + "\"exposed\":false,\"imageUrl\":\"https://cbu01.alicdn.com/img/back_ibank/2019/800/166/12661008_96354.jpg\","
            + "\"linkUrl\":\"https://show.1688.com/dacu/116/gysd.html?wh_weex=true&cms_id="
            + "1612&__weex__=true&__pageId__="
            + "1612&refid=50920&spm=a262eq.12498934."
            + "18201464.2&spmIndex=2&__showtype__="
            + "withhead&__showtitle__="
            + "1.16%E5%B7%A5%E4%B8%9A%E7%9B%9B%E5%85%B8\","
            + "\"showAd\":false,\"spmd\":\"2\"},{\"expo_data\":\"title@海外代发，一件发全球^scm@1007.17668.97826.0^bizId@100003^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=2248564064&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5518\","
            + "\"exposed\":false,\"imageUrl\":\"https://img.alicdn.com/tfs/TB1srEhzFzqK1RjSZFvXXcB7VXa-1080-498.jpg\","
            + "\"linkUrl\":\"https://cui.m.1688.com/weex/page/2664.html?__positionId__=kuajing&__pageId__="
            + "2664&__weex__=true&isAlgo=true&resId=10&frameIndex=3&scm=1007.17668.97826.0&bizId=100003&orderId=5518&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq."
            + "12498934.18201464.3&spmIndex="
            + "3&__showtype__=withhead&__showtitle__="
            + "%E6%B5%B7%E5%A4%96%E4%BB%A3%E5%8F%91%EF%BC%8C%E4%B8%80%E4%BB%B6%E5%8F%91%E5%85%A8%E7%90%83\","
            + "\"showAd\":false,\"spmd\":\"3\"},{\"expo_data\":\"title@1218淘货源内衣返场^scm@1007.17668.97826.0^bizId@100000^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=2248564064&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5323\","
            + "\"exposed\":false,\"imageUrl\":\"https://gw.alicdn.com/tfs/TB1_lBhxhnaK1RjSZFBXXcW7VXa-1080-498.jpg\","
            + "\"linkUrl\":\"https://cui.m.1688.com/weex/page/11688."
            + "html?__positionId__=taohuoyuan&__pageId__=11688&__weex__=true&isAlgo=true&resId=10"
            + "&frameIndex=4&scm=1007.17668.97826.0&bizId=100000&orderId=5323&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.4&spmIndex=4&__showtype"
            + "__=withhead&__showtitle__="
            + "1218%E6%B7%98%E8%B4%A7%E6%BA%90%E5%86%85%E8%A1%A3%E8%BF%94%E5%9C%BA\","
            + "\"showAd\":false,\"spmd\":\"4\"},{\"expo_data\":\"title@档口尖货-春款上新^scm@1007.17668.97826.0^bizId@100014^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=2248564064&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5677\","
            + "\"exposed\":false,\"imageUrl\":\"https://gw.alicdn.com/tfs/TB1IXhWCXzqK1RjSZSgXXcpAVXa-1080-498.jpg\","
            + "\"linkUrl\":\"https://cui.m.1688.com/weex/page/11917."
            + "html?__positionId__=yuantouhaohuo&__pageId__=11917&__weex__=true&isAlgo=true&resId=10"
            + "&frameIndex=5&scm=1007.17668.97826.0&bizId=100014&orderId=5677&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.5&spmIndex=5&__showtype"
            + "__=withhead&__showtitle__="
            + "%E6%A1%A3%E5%8F%A3%E5%B0%96%E8%B4%A7-%E6%98%A5%E6%AC%BE%E4%B8%8A%E6%96%B0\","
            + "\"showAd\":false,\"spmd\":\"5\"},{\"expo_data\":\"title@2019进口伙拼^scm@1007.17668.97826.0^bizId@100002^pvid@9d4304d2-1c41-4c81-8956-4f8b12ee313c^trackInfo@uid=2248564064&foot=30&i2i=250&u2i=92&1031910_3_10&1031912_3_10&1042207_3_10&1043350_3_10&1032974_3_10&124734004_3_10&u2c2i=265&10166_1_10&55_1_10&15_1_10&7_1_10&97_1_10&2_1_10&54_1_10&1501_1_10&312_1_10&67_1_10&68_1_10&65_1_10&u2c2il1=401&^orderId@5476\","
            + "\"exposed\":false,\"imageUrl\":\"https://gw.alicdn.com/tfs/TB1yeTNyNjaK1RjSZFAXXbdLFXa-1080-498.jpg\","
            + "\"linkUrl\":\"https://cui.m.1688.com/weex/scene_test/4685"
            + ".html?__positionId__=scene_test&__pageId__=4685&__weex__=true&isAlgo=true&resId=10&frameIndex=6&scm=1007.17668.97826.0&bizId=100002&orderId=5476&pvid=9d4304d2-1c41-4c81-8956-4f8b12ee313c&spm=a262eq.12498934.18201464.6&spmIndex="
            + "6&__showtype__=withhead&__showtitle__="
            + "2019%E8%BF%9B%E5%8F%A3%E4%BC%99%E6%8B%BC\",\"showAd\":false,\"spmd\":\"6\"}]}";

    @Override
    public void bindData(Object data) {
        boolean fakeData = false;
        // mData is assigned directly as well as through super.bindData. The fallback list is then
        // in place for any code reached during the parent's binding.
        if (data == null) {
            fakeData = true;
            data = JSON.parseObject(DATA_GUARD, getTransferClass());
            mData = (HomeBannerPOJO) data;
        }
        // The parent binds the model. The code after it only handles the background frame and the
        // page counter.
        super.bindData(data);
        if (data instanceof HomeBannerPOJO) {
            HomeBannerPOJO homeBannerPOJO = (HomeBannerPOJO) data;
            // The background image URL takes precedence over the colour. With neither, or with a
            // malformed colour, the frame falls back to white.
            if (homeBannerPOJO.staticPromotionConfig != null && !TextUtils.isEmpty(homeBannerPOJO.staticPromotionConfig.bgImageUrl)) {
                imageService.bindImage(bgImg, homeBannerPOJO.staticPromotionConfig.bgImageUrl);
            } else if (homeBannerPOJO.staticPromotionConfig != null && !TextUtils.isEmpty(homeBannerPOJO.staticPromotionConfig.bgImageColor)) {
                try {
                    bgFrame.setBackgroundColor(Color.parseColor(homeBannerPOJO.staticPromotionConfig.bgImageColor));
                } catch (Exception e) {
                    bgFrame.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            } else {
                bgFrame.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // Resets the counter to the first page on each bind, because a rebind shows the list
            // from its start.
            if (homeBannerPOJO != null && homeBannerPOJO.list != null) {
                textindex.setText(getIndexText("1 / " + homeBannerPOJO.list.size()));
            }
        }

        // The page listener handles later pages. Here the first card is logged only for real data
        // while the pager is at position 0, so the built-in list is never reported.
        if (!fakeData && banner != null && banner.getPosition() == 0) {
            exposeCard(0);
        }

    }

    /**
     * Logs one exposure for the whole carousel. It needs a ROC component with a non-empty spmc and
     * not-yet-exposed state. If spmc is empty, nothing is logged and the component stays
     * unexposed, so a later call can try again.
     */
    @Override
    public void exposeComponent() {
        if (mRocComponent != null && !isExposed() && mData != null) {
            String spmc = mRocComponent.getSpmc();
            if (!TextUtils.isEmpty(spmc)) {
                HashMap<String, String> properties = new HashMap<>();
                StringBuilder exposeDatas = new StringBuilder();
                StringBuilder scmDatas = new StringBuilder();
                if (mData.list != null) {
                    // Joins per-item expo_data and scm values with "@@", skipping empty values.
                    // For three items with expo_data A, B and C the property becomes "A@@B@@C";
                    // the separator is only omitted after the last index.
                    for (int i = 0; i < mData.list.size(); i++) {
                        BannerItemPOJO bannerItemPOJO = mData.list.get(i);
                        if (!TextUtils.isEmpty(bannerItemPOJO.expo_data)) {
                            exposeDatas.append(bannerItemPOJO.expo_data);
                            if (i != mData.list.size() - 1) {
                                exposeDatas.append("@@");
                            }
                        }

                        if (bannerItemPOJO.trackInfo != null && !TextUtils.isEmpty(bannerItemPOJO.trackInfo.scm)) {
                            scmDatas.append(bannerItemPOJO.trackInfo.scm);
                            if (i != mData.list.size() - 1) {
                                scmDatas.append("@@");
                            }
                        }
                    }
                }
                String ed = exposeDatas.toString();
                if (!TextUtils.isEmpty(ed)) {
                    properties.put("expo_data", ed);
                }
                String scm = scmDatas.toString();
                if (!TextUtils.isEmpty(scm)) {
                    properties.put("scm", scm);
                }
                // The trace id is preferred as the log key, and spmc is used when the trace id is
                // empty. spmc is always passed as the spm.
                String key = traceId();
                UTLog.viewExposeWithSpm(TextUtils.isEmpty(key) ? spmc : key, spmc, properties);
                // Marking the component exposed stops repeat calls from logging the list again
                // until the flag is reset.
                isExposed(true);
            }
        }
    }


    @Override
    public void onDataLoaded() {
        if (mRocComponent != null) {
            // Marks the component visible before the parent's data-loaded handling runs.
            mRocComponent.bindVisible(true);
        }
        super.onDataLoaded();
    }

    @Override
    public void flushView() {
        // A refresh only reapplies style. Data binding stays in bindData.
        bindStyle();
    }

    /**
     * Logs a single card the first time its page is shown. It returns early for a missing list, an
     * out-of-range position, a null item, an item already exposed, or an item without a link URL.
     */
    private void exposeCard(int position) {
        if (mData == null || mData.list == null || position < 0 || position >= mData.list.size()) {
            return;
        }
        BannerItemPOJO bannerItemPOJO = mData.list.get(position);
        if (bannerItemPOJO == null || bannerItemPOJO.isExposed() || bannerItemPOJO.linkUrl == null) {
            return;
        }
        // The ad impression URL is requested only for items that carry both advert text and an
        // impression URL. Ordinary cards skip this request.
        if (!TextUtils.isEmpty(bannerItemPOJO.advertText) && !TextUtils.isEmpty(bannerItemPOJO.impressioneurl)) {
            P4PHttpUtil.connectP4PUrl(bannerItemPOJO.impressioneurl);
        }
        HashMap<String, String> properties = new HashMap<>();
        if (!TextUtils.isEmpty(bannerItemPOJO.expo_data)) {
            properties.put("expo_data", bannerItemPOJO.expo_data);
        }
        if (bannerItemPOJO.trackInfo != null && !TextUtils.isEmpty(bannerItemPOJO.trackInfo.scm)) {
            properties.put("scm", bannerItemPOJO.trackInfo.scm);
        }

        // The spm is read from the card's link URL rather than from the item fields. When one is
        // found it is logged together with a "roc" source tag.
        String spm = SpmUtil.getSpmInUrl(bannerItemPOJO.linkUrl);
        if (!TextUtils.isEmpty(spm)) {
            properties.put("spm-cnt", spm);
            properties.put("spm-cnt-source", "roc");
        }
        UTLog.viewExpose("banner_expose", properties);
        // The per-item flag makes swiping back to a card a no-op. It also covers the first card,
        // which can be reached from both bindData and onPageSelected.
        bannerItemPOJO.isExposed(true);
    }


    /**
     * Event-bus handler delivered on the main thread. It reacts only to ClickEvents named
     * "banner_log" and expects their item data to be a BannerItemPOJO.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if ("banner_log".equals(event.getEvent())) {
            BannerItemPOJO bannerItemPOJO = (BannerItemPOJO) event.getItemData();
            // Items without an eurl are ignored. Otherwise the click URL is requested through the
            // same P4P helper used for impressions.
            if (!TextUtils.isEmpty(bannerItemPOJO.eurl)) {
                P4PHttpUtil.connectP4PUrl(bannerItemPOJO.eurl);
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the parent's createView. It must contain the four ids looked up
        // there.
        return R.layout.home_rec_banner;
    }
}
