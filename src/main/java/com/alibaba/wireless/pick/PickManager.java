/*
 * Registers, once, what the pick feature needs with the shared rendering frameworks: ROC component
 * factories keyed by type strings, Dinamic event handlers keyed by name, DinamicX event handlers
 * keyed by long ids, view sync objects keyed by view class, and custom Dinamic view constructors
 * by tag. init is the only public entry point. It runs these five steps in a fixed order, guarded
 * by the sInit flag. Everything is stored in the static registries of ComponentRegister, Dinamic,
 * the engine from RocDinamicxManager and SyncManager, so this class keeps no state beyond the
 * flag.
 */
package com.alibaba.wireless.pick;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.pick.component.calendar.CalendarComponent;
import com.alibaba.wireless.pick.component.live.LiveComponent;
import com.alibaba.wireless.pick.component.live.LivedComponent;
import com.alibaba.wireless.pick.component.live.LivingComponent;
import com.alibaba.wireless.pick.component.marketing.MarketingComponent;
import com.alibaba.wireless.pick.component.myfeedheader.MyFeedsHeaderComponent;
import com.alibaba.wireless.pick.component.newproducts.NewProductsComponent;
import com.alibaba.wireless.pick.component.newproducts.NewProductsSingleComponent;
import com.alibaba.wireless.pick.component.nofollowheader.NoFollowHeaderComponent;
import com.alibaba.wireless.pick.component.popular.PopularComponent;
import com.alibaba.wireless.pick.component.sellerfeed.SellerFeedComponent;
import com.alibaba.wireless.pick.component.video.VideoComponent;
import com.alibaba.wireless.pick.dinamic.constructor.MCTextViewConstructor;
import com.alibaba.wireless.pick.eventcenter.AddFollowEvent;
import com.alibaba.wireless.pick.eventcenter.CommonAddFollowEvent;
import com.alibaba.wireless.pick.eventcenter.CommonCancelFollowEvent;
import com.alibaba.wireless.pick.eventcenter.LikeFeedEvent;
import com.alibaba.wireless.pick.eventcenter.MoreActionClickEvent;
import com.alibaba.wireless.pick.eventcenter.PickVoteEvent;
import com.alibaba.wireless.pick.eventcenter.SetNoticeEvent;
import com.alibaba.wireless.pick.eventcenter.ShowVoteListEvent;
import com.alibaba.wireless.pick.eventcenter.TakeCouponEvent;
import com.alibaba.wireless.pick.eventcenter.dxv3.DXPickAddFollowEventHandler;
import com.alibaba.wireless.pick.eventcenter.dxv3.DXPickLikeFeedEventHandler;
import com.alibaba.wireless.pick.eventcenter.dxv3.DXPickMoreEventHandler;
import com.alibaba.wireless.pick.eventcenter.dxv3.DXPickSetNoticeEventHandler;
import com.alibaba.wireless.pick.eventcenter.dxv3.DXPickTakeCouponEventHandler;
import com.alibaba.wireless.pick.view.constructor.AMLikeStarButtonConstructor;
import com.alibaba.wireless.pick.view.constructor.HMarqueeConstructor;
import com.alibaba.wireless.pick.widget.BorderRelativeLayout;
import com.alibaba.wireless.pick.widget.BorderRelativeLayoutSync;
import com.alibaba.wireless.pick.widget.CollapsibleTextView;
import com.alibaba.wireless.pick.widget.CollapsibleTextViewSync;
import com.alibaba.wireless.pick.widget.MultiClickableTextView;
import com.alibaba.wireless.pick.widget.MultiClickableTextViewSync;
import com.alibaba.wireless.pick.widget.NoticeFlipperView;
import com.alibaba.wireless.pick.widget.NoticeFlipperViewSync;
import com.alibaba.wireless.pick.widget.NoticeHeaderImageContainer;
import com.alibaba.wireless.pick.widget.NoticeHeaderImageContainerSync;
import com.alibaba.wireless.pick.widget.PickImgRecyclerView;
import com.alibaba.wireless.pick.widget.PickImgRecyclerViewSync;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.livecore.view.sync.FavourViewSync;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.HTextViewConstructor;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;
import com.taobao.android.dinamicx.DinamicXEngine;

public class PickManager {

    /**
     * Becomes true at the start of the first init and is never reset, so every later init call
     * returns at once.
     */
    private static boolean sInit;

    /**
     * The private constructor leaves only the static methods usable.
     */
    private PickManager(){

    }

    public static void init(){
        // The flag is set before any registration runs, so if a step throws, a later init will not
        // try again.
        if(!sInit){
            sInit = true;
            registerComponents();
            registerEventHandler();
            registerEventHandlerV3();
            registerViewSync();
            registerDinamic();
        }
    }

    /**
     * Each key maps to a Supplier whose get builds a new component with the application context.
     * One component class can serve several keys.
     */
    private static void registerComponents(){
        ComponentRegister.register("pickgoods_calendar", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                // AppUtil.getApplication() is read inside get, so the application has to be
                // available whenever a component is built, not only at registration.
                return new CalendarComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // This key and pickgoods_my_feeds_data below both build MyFeedsHeaderComponent.
        ComponentRegister.register("discovery_my_feeds_data_panel_native", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new MyFeedsHeaderComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_my_feeds_data", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new MyFeedsHeaderComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_no_follow_header", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new NoFollowHeaderComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        // The plain and invited new-product keys both map to NewProductsComponent, and their
        // single variants both map to NewProductsSingleComponent.
        ComponentRegister.register("pickgoods_new_product", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new NewProductsComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_new_product_single", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new NewProductsSingleComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_invited_new_product", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new NewProductsComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_invited_new_product_single", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new NewProductsSingleComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_popular", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new PopularComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_seller_feeds", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new SellerFeedComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        // Three live-related keys, each with its own component class.
        ComponentRegister.register("pickgoods_live", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new LiveComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_living", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new LivingComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("pickgoods_lived", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new LivedComponent(AppUtil.getApplication().getApplicationContext());
            }
        });

        ComponentRegister.register("pickgoods_official_feed", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new MarketingComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
        ComponentRegister.register("tiaohuo_video", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                return new VideoComponent(AppUtil.getApplication().getApplicationContext());
            }
        });
    }

    /**
     * Binds event names to handler objects in Dinamic. One handler instance is created and
     * registered per name.
     */
    private static void registerEventHandler(){
        // All nine registrations share one try, so an exception from any of them skips the rest.
        // The error is printed only in debug builds and is otherwise dropped.
        try {
            Dinamic.registerEventHandler("pick_more_event", new MoreActionClickEvent());
            Dinamic.registerEventHandler("pick_add_follow_event", new AddFollowEvent());
            // The two discovery_ follow names use the Common handlers, separate from the
            // AddFollowEvent registered under pick_add_follow_event.
            Dinamic.registerEventHandler("discovery_add_follow_event", new CommonAddFollowEvent());
            Dinamic.registerEventHandler("discovery_revoke_follow_event", new CommonCancelFollowEvent());
            Dinamic.registerEventHandler("pick_set_notice_event", new SetNoticeEvent());
            Dinamic.registerEventHandler("pick_take_coupon_event", new TakeCouponEvent());
            Dinamic.registerEventHandler("discovery_feed_like", new LikeFeedEvent());
            Dinamic.registerEventHandler("discovery_pop_vote_list", new ShowVoteListEvent());
            Dinamic.registerEventHandler("discovery_vote", new PickVoteEvent());
        }catch (Exception e){
            if(Global.isDebug()){
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers DinamicX handlers on the engine held by RocDinamicxManager, each under a fixed
     * long key that is used as given.
     */
    private static void registerEventHandlerV3(){
        // One try covers the engine lookup and all five registrations, so a failure anywhere skips
        // the handlers after it. Errors are printed only in debug builds.
        try{
            DinamicXEngine dinamicXEngine = RocDinamicxManager.getInstance().getDinamicXEngine();
            // The l suffix makes each key a long literal. All five values are too large for an
            // int.
            dinamicXEngine.registerEventHandler(6559540511581118793l, new DXPickMoreEventHandler());
            dinamicXEngine.registerEventHandler(3788438618496136162l, new DXPickLikeFeedEventHandler());
            dinamicXEngine.registerEventHandler(130516852905172973l, new DXPickAddFollowEventHandler());
            dinamicXEngine.registerEventHandler(2672348733013651657l, new DXPickSetNoticeEventHandler());
            dinamicXEngine.registerEventHandler(2592137464494602037l, new DXPickTakeCouponEventHandler());
        }catch (Exception e){
            if(Global.isDebug()){
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers a sync object for each of seven custom view classes with SyncManager. There is no
     * try here, so an exception from this step propagates out of init.
     */
    private static void registerViewSync(){
        SyncManager.REGISTER.register(FavorLayout.class, new FavourViewSync());
        SyncManager.REGISTER.register(CollapsibleTextView.class, new CollapsibleTextViewSync());
        SyncManager.REGISTER.register(PickImgRecyclerView.class, new PickImgRecyclerViewSync());
        SyncManager.REGISTER.register(MultiClickableTextView.class, new MultiClickableTextViewSync());
        SyncManager.REGISTER.register(NoticeFlipperView.class, new NoticeFlipperViewSync());
        SyncManager.REGISTER.register(BorderRelativeLayout.class, new BorderRelativeLayoutSync());
        SyncManager.REGISTER.register(NoticeHeaderImageContainer.class, new NoticeHeaderImageContainerSync());
    }

    private static void registerDinamic(){
        // Dinamic is initialised with the application, and false as the second argument, before
        // the four view constructors are registered by tag name.
        Dinamic.init(AppUtil.getApplication(), false);
        try {
            Dinamic.registerView("AMLikeStarButton", new AMLikeStarButtonConstructor());
            Dinamic.registerView("HMCTextView", new MCTextViewConstructor());
            Dinamic.registerView("HMyMarquee", new HMarqueeConstructor());
            Dinamic.registerView("HTextView", new HTextViewConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

}
