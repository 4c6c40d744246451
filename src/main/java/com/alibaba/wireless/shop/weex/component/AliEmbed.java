/*
 * Weex component that hosts a native fragment, picked from its src URL, inside its frame layout.
 * Setting src while visible, or attaching the host view to a window, triggers loadContent, which
 * renders only once unless forced. Inside ShopRenderActivity the host view may instead be handed
 * to the activity's shop render for parallel rendering. Otherwise the URL is routed to a feeds,
 * Wx, Weex or H5 fragment, which is committed into the view's id. A degradation report switches
 * the embed to an H5 fragment, with the Weex flags in src turned off.
 */
package com.alibaba.wireless.shop.weex.component;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.mro.R;
import com.alibaba.wireless.shop.ShopConfig;
import com.alibaba.wireless.shop.activity.ShopRenderActivity;
import com.alibaba.wireless.shop.container.WNH5Fragment;
import com.alibaba.wireless.shop.utils.WXUrlHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.bundle.IWeexDegrade;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.ui.component.viewpager.page.PageHelper;
import com.alibaba.wireless.winport.fragment.WNFeedsFragment;
import com.alibaba.wireless.winport.fragment.WNWxFragment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

@Component(lazyload = false)
public class AliEmbed extends WXDiv implements WXSDKInstance.OnInstanceVisibleListener,NestedContainer {
    private static int ERROR_IMG_WIDTH = (int) WXViewUtils.getRealPxByWidth(270f, 750);
    private static int ERROR_IMG_HEIGHT = (int) WXViewUtils.getRealPxByWidth(260f, 750);

    /**
     * Fragment currently committed into the host view. attachFragment builds a new one only when
     * this is null or the load is forced.
     */
    private Fragment fragment;

    private long hiddenTime;

    /**
     * Updated by setVisibility and read only by setSrc to decide whether to post a load.
     */
    private boolean mIsVisible = true;

    public static final String ITEM_ID = "itemId";

    public final static String PRIORITY_HIGH = "high";
    public final static String PRIORITY_LOW = "low";
    public final static String PRIORITY_NORMAL = "normal";

    public final static String STRATEGY_NORMAL = "normal";
    public final static String STRATEGY_HIGH = "high";
    public final static String STRATEGY_NONE = "none";

    private String src;
    private String priority = PRIORITY_NORMAL;
    private String type = "weex";
    private String strategy = STRATEGY_NORMAL;
    /**
     * Set as soon as loadContent proceeds with a non-empty src, so later unforced calls, such as
     * those from reattaching, return early. It is reset only when ShopRenderActivity cannot find
     * the host view's id.
     */
    private boolean hasRender = false;

    /**
     * Once true, fragRounter returns only H5 fragments. Nothing in this class sets it back to
     * false.
     */
    private boolean degrade = false;


    public AliEmbed(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliEmbed(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, lazy, basicComponentData);
    }

    /**
     * src, priority and type are handled here and return true even when the value converts to
     * null, so those keys never reach the superclass. Every other key falls through to it.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "src": {
                String src = WXUtils.getString(param, null);
                if (src != null) {
                    setSrc(src);
                }
                return true;
            }
            case "priority": {
                String priority = WXUtils.getString(param, null);
                if (priority != null) {
                    setPriority(priority);
                }
                return true;
            }
            case "type": {
                String type = WXUtils.getString(param, null);
                if (type != null) {
                    setType(type);
                }
                return true;
            }
            default:
                return super.setProperty(key, param);
        }
    }

    /**
     * The load is posted to the shared handler, so it runs later and checks the host view's state
     * at that time. Because the load is unforced, a src set after a first render is stored but not
     * shown; renderNewURL is the forcing path.
     */
    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        this.src = src;
        if (mIsVisible && !TextUtils.isEmpty(this.src)) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    loadContent(false);
                }
            });
        }
    }


    @WXComponentProp(name = "priority")
    public void setPriority(String priority) {
        if (TextUtils.isEmpty(priority)) {
            return;
        }
        this.priority = priority;

    }

    @WXComponentProp(name = "type")
    public void setType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        this.type = type;

    }

    /**
     * Only the exact string "visible" counts as visible, and any other value, including null,
     * counts as hidden. A change here neither loads nor removes content.
     */
    @Override
    public void setVisibility(String visibility) {
        super.setVisibility(visibility);
        boolean isVisible = TextUtils.equals(visibility, "visible");
        if (mIsVisible != isVisible) {
            mIsVisible = isVisible;
        }
    }

    /**
     * Each embed host needs a distinct view id for FragmentManager.replace; all of these ids are
     * used in turn.
     */
    private static final int[] FRAGMENT_IDS = {R.id.ali_embed_fragment_id_1,
            R.id.ali_embed_fragment_id_2,
            R.id.ali_embed_fragment_id_3,
            R.id.ali_embed_fragment_id_4,
            R.id.ali_embed_fragment_id_5,
            R.id.ali_embed_fragment_id_6,
            R.id.ali_embed_fragment_id_7,
            R.id.ali_embed_fragment_id_8,
            R.id.ali_embed_fragment_id_9,
            R.id.ali_embed_fragment_id_10,
            R.id.ali_embed_fragment_id_11,
            R.id.ali_embed_fragment_id_12,
            R.id.ali_embed_fragment_id_13,
            R.id.ali_embed_fragment_id_14,
            R.id.ali_embed_fragment_id_15,
            R.id.ali_embed_fragment_id_16,
            R.id.ali_embed_fragment_id_17,
            R.id.ali_embed_fragment_id_18,
            R.id.ali_embed_fragment_id_19,
            R.id.ali_embed_fragment_id_20,
            R.id.ali_embed_fragment_id_21,
            R.id.ali_embed_fragment_id_22,
            R.id.ali_embed_fragment_id_23,
            R.id.ali_embed_fragment_id_24,
            R.id.ali_embed_fragment_id_25,
            R.id.ali_embed_fragment_id_26,
            R.id.ali_embed_fragment_id_27,
            R.id.ali_embed_fragment_id_28,
            R.id.ali_embed_fragment_id_29,
            R.id.ali_embed_fragment_id_30};

    /**
     * Shared by every embed in the process and advanced each time a host view is created.
     */
    private static int index = 0;


    @Override
    protected WXFrameLayout initComponentHostView(@NonNull Context context) {
        final WXFrameLayout frameLayout = super.initComponentHostView(context);

        // The counter is static and wraps at the number of ids, so slots are reused; the first
        // embed gets slot 1. An embed beyond that count shares an id with an older one.
        index++;
        // For example, the 29th host view gets index 29, the last id, and the 30th wraps to index
        // 0.
        index = index % FRAGMENT_IDS.length;
        frameLayout.setId(FRAGMENT_IDS[index]);
        // An attach runs an unforced load, so an embed whose src arrived before its view had a
        // parent renders once it is attached. Detaching does nothing.
        frameLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                loadContent(false);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        return frameLayout;
    }


    /**
     * Returns null for an empty URL. Checks run in this order: degraded mode gives H5. Host
     * cybert.m.1688.com gives a feeds fragment with URL, supplierMemberId and a string
     * disable_refresh argument. A non-empty __wx__ parameter gives a Wx fragment. A Weex URL, as
     * judged by RocUtils, gives the page helper's fragment. Anything else gives H5.
     */
    private Fragment fragRounter(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if(degrade){
            return WNH5Fragment.newInstance(url);
        }

        Fragment fragment;
        Uri uri = Uri.parse(url);
        // uri.getHost() is null for URLs without a host; equals then yields false and the later
        // checks decide.
        if ("cybert.m.1688.com".equals(uri.getHost())) {
            String supplierMemberId = uri.getQueryParameter("supplierMemberId");
            Bundle bundle = new Bundle();
            bundle.putString("URL", url);
            bundle.putString("supplierMemberId", supplierMemberId);
            bundle.putString("disable_refresh", "true");
            fragment = new WNFeedsFragment();
            fragment.setArguments(bundle);
        } else if (WXUrlHelper.isWxRenderWithUrl(url)) {
            fragment = WNWxFragment.newInstance(url);
        } else if (RocUtils.isWeex(url)) {
            fragment = PageHelper.getFrag(url, true, 0L);
            // The hooks are installed only when the page helper returns a WeexFragment. The page's
            // location replace and reload calls are routed back to this embed, and each forces a
            // new load.
            if (fragment instanceof WeexFragment) {
                WeexFragment weexFragment = (WeexFragment) fragment;

                weexFragment.setLocationModuel(new AliWXSDKInstance.ILocationModule() {

                    @Override
                    public boolean replace(String url) {
                        AliEmbed.this.renderNewURL(url);
                        return true;
                    }

                    @Override
                    public boolean reload(boolean single) {
                        AliEmbed.this.reload();
                        if (ShopConfig.isDebug) {
                            ToastUtil.showToast("重新加载");
                        }
                        return true;
                    }
                });

                weexFragment.setDelegateDegrade(new IWeexDegrade() {
                    @Override
                    public void onWeexDegrade(boolean b, String url, String type, String degradeErrorCode) {
                        // The switch to H5 is skipped once the embed is degraded, and otherwise is
                        // posted to the handler rather than run inside the fragment's callback.
                        if(!degrade){
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    DegradeFragment();
                                }
                            });
                        }
                    }
                });
            }
        } else {
            fragment = WNH5Fragment.newInstance(url);
        }
        return fragment;
    }


    /**
     * While the host view is missing or has no parent, this returns without touching hasRender,
     * and the attach listener tries again later.
     */
    protected void loadContent(boolean force) {
        if (getHostView() == null || getHostView().getParent() == null) {
            return;
        }

        if (!TextUtils.isEmpty(src)) {
            // Unforced calls render at most once. Forced ones, from reload or renderNewURL,
            // rebuild the fragment.
            if (!force && hasRender) {
                return;
            }

            hasRender = true;

            Context context = this.getInstance().getContext();
            // In any other activity the fragment path is always taken.
            if (context instanceof ShopRenderActivity) {
                ShopRenderActivity activity = (ShopRenderActivity) context;
                // The transaction needs a view with this id in the activity. If none can be found
                // yet, hasRender is cleared so a later call can retry.
                if (getHostView().getId() != -1 && activity.findViewById(getHostView().getId()) != null) {
                    // An unforced load with parallel rendering enabled for src lets the shop
                    // render take over the host view. Its reload with degrade set switches to H5
                    // if the embed is not yet degraded, and every other reload forces a fresh
                    // fragment. Its replace renders a new URL.
                    if (!force && activity.getInstance().enableParallelRender(this.src)) {
                        activity.getInstance().getShopRender().attachEmbedView(getHostView(), new ReloadCallback() {
                            @Override
                            public void reload(boolean degrade) {
                                //判断weex加载是否降级
                                    if(degrade&&!AliEmbed.this.degrade){
                                        DegradeFragment();
                                    }else{
                                        attachFragment(true);
                                    }

                            }

                            @Override
                            public void replace(String newURL) {
                                renderNewURL(newURL);
                            }
                        });

                        return;
                    }
                } else {
                    hasRender = false;
                    return;
                }
            }

            // Reached outside ShopRenderActivity, or when the load is forced or parallel rendering
            // is off for src.
            attachFragment(force);
        }
    }


    /**
     * Keeps the existing fragment unless there is none or force is set. The context is cast to
     * FragmentActivity, so the embed must live inside one. The host's child views are removed
     * before the activity-state check.
     */
    private void attachFragment(boolean force) {
        if (fragment == null || force) {
            fragment = fragRounter(src);
            if (fragment != null) {
                FrameLayout hostView = getHostView();
                hostView.removeAllViews();
                FragmentActivity activity = (FragmentActivity) this.getContext();
                // A Throwable from the finishing or destroyed check is swallowed, and the commit
                // goes ahead.
                try {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }catch (Throwable e) {
                }
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(hostView.getId(), fragment);
                transaction.commit();
            }
        }
    }

    /**
     * Marks the embed as degraded, rewrites the Weex flags in src, and commits whatever
     * fragRounter now returns, which is always H5. Unlike attachFragment, it always replaces the
     * current fragment.
     */
    private void DegradeFragment(){
        if (ShopConfig.isDebug) {
            ToastUtil.showToast("内框降级："+src);
        }
        degrade = true;
        // For example, ...?wh_weex=true&a=1 becomes ...?wh_weex=false&a=1. Every occurrence of
        // each flag is rewritten.
        src = src.replace("weex_=true","weex_=false");
        src = src.replace("wh_weex=true","wh_weex=false");
        fragment = fragRounter(src);
        if (fragment != null) {
            FrameLayout hostView = getHostView();
            hostView.removeAllViews();
            FragmentActivity activity = (FragmentActivity) this.getContext();
            try {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }catch (Throwable e) {
            }
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(hostView.getId(), fragment);
            transaction.commit();
        }
    }

    @Override
    public ViewGroup getViewContainer() {
        return getHostView();
    }

    /**
     * Replaces src and forces a load, which rebuilds the fragment even if one is shown. Degraded
     * mode stays in effect.
     */
    @Override
    public void renderNewURL(String newURL) {
        this.src = newURL;
        loadContent(true);
    }

    /**
     * An empty src is ignored. Otherwise this forces a load of the same URL, as renderNewURL does.
     */
    @Override
    public void reload() {
        if (!TextUtils.isEmpty(src)) {
            loadContent(true);
        }
    }

    @Override
    public void setOnNestEventListener(OnNestedInstanceEventListener nestFrameLayoutEventListener) {

    }

    @Override
    public void onAppear() {

    }

    @Override
    public void onDisappear() {

    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }


    /**
     * Passed to the shop render for parallel rendering. reload says whether Weex degraded, and
     * replace carries a new URL to render.
     */
    public interface ReloadCallback {
        void reload(boolean degrade);

        void replace(String newURL);
    }
}
