/*
 * Serves as the workbench module's IWorkbench implementation: it hands out the workbench fragment,
 * registers component suppliers, JS bridge plugins, Dinamic and DinamicX views, widgets and event
 * handlers, and answers data and unread requests. registerComponents is the setup path, fanning
 * out to the component, widget and Dinamic registrations before an optional private-domain init
 * run by reflection and then IdentityCheck.init. Mutable state is limited to the current fragment,
 * which each getWorkbenchFragment call replaces and which setParams and getParams read, plus a
 * timestamp that throttles requestUnread. requestData forwards to whatever IAction ActionFactory
 * builds for the given action name.
 */
package com.alibaba.wireless.workbench.bundle;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.abtest.IdentityCheck;
import com.alibaba.wireless.workbench.bundle.action.ActionFactory;
import com.alibaba.wireless.workbench.bundle.action.IAction;
import com.alibaba.wireless.workbench.component.activity.WorkbenchActivityCard;
import com.alibaba.wireless.workbench.component.activityentrance.WorkbenchActivityEntranceCard;
import com.alibaba.wireless.workbench.component.agent.WorkbenchCommonAgentSellCard;
import com.alibaba.wireless.workbench.component.dealmonth.WorkbenchDealMonthCard;
import com.alibaba.wireless.workbench.component.entry.WorkbenchCommonEntryCard;
import com.alibaba.wireless.workbench.component.industry.WorkbenchIndustryCompareCard;
import com.alibaba.wireless.workbench.component.invitation.WorkbenchCommonInvitationCard;
import com.alibaba.wireless.workbench.component.live.WorkbenchLiveCard;
import com.alibaba.wireless.workbench.component.login.WorkbenchCommonLoginCard;
import com.alibaba.wireless.workbench.component.performance.WorkbenchProductPerformanceCard;
import com.alibaba.wireless.workbench.component.pick.WorkbenchPickCard;
import com.alibaba.wireless.workbench.component.shop.WorkbenchShopCompareCard;
import com.alibaba.wireless.workbench.component2019.tools.BuyerToolsComponent;
import com.alibaba.wireless.workbench.component2019.user.WorkbenchTabComponent;
import com.alibaba.wireless.workbench.component2020.user.MyOrderComponentV10;
import com.alibaba.wireless.workbench.component2021.user.BottomFeedTab;
import com.alibaba.wireless.workbench.component2021.user.MyOrderComponentV11;
import com.alibaba.wireless.workbench.component2021.user.UserProfileComponentV11;
import com.alibaba.wireless.workbench.component_repo.daerwen.buyer.invitation.InvitationComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.calendar.CalendarComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.digitboard.DigitBoardOneLineComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.digitboard.DigitboardTwoLineComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkManifestComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkManifestEvent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkmanifestUtils;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.tools.ToolsComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.tools.ToolsMoreComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.topnews.TopnewsComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.user.UserComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.sellerguide.guide.WebviewGuideComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.sellerguide.user.GuideUserComponent;
import com.alibaba.wireless.workbench.dinamic.DXCBUGoodReputationEventHandler;
import com.alibaba.wireless.workbench.dinamic.ScoreEventHandler;
import com.alibaba.wireless.workbench.event.CallEventHandler;
import com.alibaba.wireless.workbench.event.ClickAndRefreshEvent;
import com.alibaba.wireless.workbench.fragment.Workbench_v_2_0Fragment;
import com.alibaba.wireless.workbench.jsbridge.AliLaunchPageHandler;
import com.alibaba.wireless.workbench.jsbridge.AliMultiAccountHandler;
import com.alibaba.wireless.workbench.view.NumberTextView;
import com.alibaba.wireless.workbench.widget.lottie.DXCBULottieViewWidgetNode;
import com.alibaba.wireless.workbench.widget.marquee.DXAMWorkbenchCirculationViewWidgetNode;
import com.alibaba.wireless.workbench.widget.mroseller.DXMroCustomerTrackHistogramViewWidgetNode;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class WorkbenchImpl implements IWorkbench {

    /**
     * Holds the fragment most recently handed out by getWorkbenchFragment, or null before the
     * first call and after destroy; setParams and getParams reach only this instance, never
     * earlier ones.
     */
    Workbench_v_2_0Fragment workbenchFragment;

    @Override
    public Fragment getWorkbenchFragment() {
        // Dropping the old reference first means a second call detaches the previous fragment from
        // this object, so parameters set afterwards go to the new fragment only.
        destroy();
        workbenchFragment = Workbench_v_2_0Fragment.newInstance();
        return workbenchFragment;
    }

    /**
     * Registration runs in a fixed order: two JS bridge plugins, the suppliers below, the DPL
     * components (which also register the Dinamic views and handlers), the DinamicX widgets, then
     * the optional private-domain init and finally IdentityCheck.init, which still runs when that
     * init fails.
     */
    @Override
    public void registerComponents() {
        // The first argument is the name bridge calls use to reach each handler, and the handler
        // is given as a class rather than an instance.
        WVPluginManager.registerPlugin("AliMultiAccount", AliMultiAccountHandler.class);
        WVPluginManager.registerPlugin("AliLaunchPage", AliLaunchPageHandler.class);
        // 个人信息
        ComponentRegister.register("workbench_user_profile_v10", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication();
                // Looked up by a key ending in v10, this supplier builds UserProfileComponentV11,
                // and each get call returns a new component rather than a shared one.
                return new UserProfileComponentV11(context);
            }
        });
        ComponentRegister.register("workbench_tab", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication();
                return new WorkbenchTabComponent(context);
            }
        });

        ComponentRegister.register("workbench_feed_tab", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication();
                return new BottomFeedTab(context);
            }
        });
        // The key is spelled "workbeach" as it stands, and a lookup must use that exact spelling
        // to get BuyerToolsComponent.
        ComponentRegister.register("workbeach_tools_2019", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication();
                return new BuyerToolsComponent(context);
            }
        });
        // This key and myAli_commonTools, myAli_aboutUs, myAli_rightService and myAli_feedBack all
        // build WorkbenchCommonEntryCard, so one card class serves five sections; get may declare
        // the card type because the card is a RocUIComponent.
        ComponentRegister.register("myAli_skip", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchCommonEntryCard get() {
                // These card suppliers hand the component an application context from
                // getApplicationContext, not an Activity.
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchCommonEntryCard(context);
            }
        });
        ComponentRegister.register("myAli_commonTools", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchCommonEntryCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchCommonEntryCard(context);
            }
        });
        ComponentRegister.register("myAli_loginToUnlock", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchCommonLoginCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchCommonLoginCard(context);
            }
        });
        ComponentRegister.register("myAli_taoShopAssistant", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchCommonAgentSellCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchCommonAgentSellCard(context);
            }
        });
        ComponentRegister.register("myAli_receivedInvitation_newInterface", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchCommonInvitationCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchCommonInvitationCard(context);
            }
        });
        ComponentRegister.register("myAli_aboutUs", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchCommonEntryCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchCommonEntryCard(context);
            }
        });
        ComponentRegister.register("myAli_rightService", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchCommonEntryCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchCommonEntryCard(context);
            }
        });
        ComponentRegister.register("myAli_feedBack", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchCommonEntryCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchCommonEntryCard(context);
            }
        });
        // From here to the pick card, each key maps to its own card class, again building a new
        // instance on every get call.
        ComponentRegister.register("myAli_shopTransaction", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchDealMonthCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchDealMonthCard(context);
            }
        });
        ComponentRegister.register("myAli_dataComparison", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchShopCompareCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchShopCompareCard(context);
            }
        });
        ComponentRegister.register("myAli_concernedLiver", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchLiveCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchLiveCard(context);
            }
        });
        ComponentRegister.register("myAli_IndustryDataComparison", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchIndustryCompareCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchIndustryCompareCard(context);
            }
        });
        ComponentRegister.register("myAli_shopGoodsPerformance", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchProductPerformanceCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchProductPerformanceCard(context);
            }
        });
        ComponentRegister.register("myAli_registrationActivities", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchActivityCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchActivityCard(context);
            }
        });

        ComponentRegister.register("myAli_activityEntrance", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchActivityEntranceCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchActivityEntranceCard(context);
            }
        });

        ComponentRegister.register("myAli_pickcard", new Supplier<RocUIComponent>() {
            @Override
            public WorkbenchPickCard get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WorkbenchPickCard(context);
            }
        });
        // registerDaerwenComponents also runs registerDinamic at its end, so the Dinamic views and
        // handlers are registered before the DinamicX widgets below.
        registerDaerwenComponents();
        registerWidgetNode();

        try {
            // 私域工作台初始化（可选模块，通过反射调用）
            Class<?> factoryClass = Class.forName("com.alibaba.wireless.privatedomain.PrivateDomain");
            Method methodPrivateDomainInit = factoryClass.getDeclaredMethod("init");
            methodPrivateDomainInit.setAccessible(true);
            // Invoking with a null target works only for a static init, and the setAccessible call
            // above lets it run even if init is not public.
            methodPrivateDomainInit.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IdentityCheck.init();
    }

    /**
     * 注册 DinamicX 控件
     */
    private void registerWidgetNode() {
        //注册跑马灯控件
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(-3162156647562149277L, new DXAMWorkbenchCirculationViewWidgetNode.Builder());
        // Like the line above, each builder is registered under its fixed long id on the engine
        // held by RocDinamicxManager; changing an id stops anything that references the old id
        // from resolving to that widget.
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(-605542047311890725L, new DXMroCustomerTrackHistogramViewWidgetNode.Builder());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(-318468123793802253L, new DXCBULottieViewWidgetNode.Builder());
    }

    /**
     * Time of the last accepted requestUnread call in epoch milliseconds; starting at 0 means the
     * first call from a logged-in seller passes the interval check, and the value is kept per
     * WorkbenchImpl instance.
     */
    private long lastManifestDataTime = 0;

    @Override
    public void requestUnread(int type, long refreshInterval) {
        // 已登录的卖家，且距上次请求超过刷新间隔时，刷新待办数据
        Context context = AppUtil.getApplication();
        // All three must hold: logged in, a member id present, and the per-member seller flag in
        // WorkbenchSettings set; otherwise the call returns without doing anything.
        if (AppUtils.hasLogin(context) && LoginStorage.getInstance().getMemberId() != null && WorkbenchSettings.isLoginedinIsSeller()) {
            // With refreshInterval 60000 and the last request at 100000 ms, a call at 130000 is
            // skipped (30000 < 60000) and one at 160000 proceeds; an interval of 0 or less lets
            // every call through.
            if (System.currentTimeMillis() - lastManifestDataTime >= refreshInterval) {
                // The timestamp moves before the request starts, so the next window counts from
                // this call whether or not the refresh succeeds.
                lastManifestDataTime = System.currentTimeMillis();
                // When WorkManifestComponent already holds a lastWorkfestId, a WorkManifestEvent
                // goes out on the default EventBus to its subscribers; otherwise WorkmanifestUtils
                // requests the data directly.
                if (WorkManifestComponent.lastWorkfestId != null) {
                    EventBus.getDefault().post(new WorkManifestEvent());
                } else {
                    WorkmanifestUtils.requestData(AppUtil.getApplication());
                }
            }
        }
    }

    /**
     * Registers the DPL cards plus the invitation, order and top-news components under their
     * string keys, then the Dinamic views and event handlers through registerDinamic.
     */
    private void registerDaerwenComponents() {
        ComponentRegister.register("DPL_IdentityInformation", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication();
                return new UserComponent(context);
            }
        });

        ComponentRegister.register("DPL_ListCard", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                // WorkManifestComponent is the same class whose static lastWorkfestId decides
                // which path requestUnread takes.
                return new WorkManifestComponent(context);
            }
        });
        ComponentRegister.register("DPL_DigitalDisplay3C", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new DigitboardTwoLineComponent(context);
            }
        });
        ComponentRegister.register("DPL_DynamicViewCard", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                // Unlike most neighbours, this supplier and the identity card pass
                // getApplication() itself rather than getApplicationContext().
                Context context = AppUtil.getApplication();
                return new ToolsComponent(context);
            }
        });
        ComponentRegister.register("DPL_EventCalendar", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new CalendarComponent(context);
            }
        });
        ComponentRegister.register("DPL_StripedToolCard", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new ToolsMoreComponent(context);
            }
        });
        ComponentRegister.register("myAli_receivedInvitation_v3", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new InvitationComponent(context);
            }
        });
        ComponentRegister.register("DPL_BuyerDigitalDisplay3C_v8", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new DigitBoardOneLineComponent(context);
            }
        });
        // Both my_order_v10 and my_order_v11 stay registered, each building its own class, so
        // either key still resolves.
        ComponentRegister.register("my_order_v10", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new MyOrderComponentV10(context);
            }
        });
        ComponentRegister.register("my_order_v11", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new MyOrderComponentV11(context);
            }
        });

        ComponentRegister.register("DPL_SellerGuideTop", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new GuideUserComponent(context);
            }
        });
        ComponentRegister.register("DPL_SellerH5Setting", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new WebviewGuideComponent(context);
            }
        });
        ComponentRegister.register("DPL_AliTopic", new Supplier<RocUIComponent>() {
            @Override
            public RocUIComponent get() {
                Context context = AppUtil.getApplication().getApplicationContext();
                return new TopnewsComponent(context);
            }
        });
        registerDinamic();
    }


    /**
     * One view and three named handlers go to the Dinamic registry, and one handler goes to the
     * DinamicX engine by long id; a DinamicException at any step skips every registration after it
     * and is only printed.
     */
    private void registerDinamic() {
        try {
            Dinamic.registerView("NumberTextView", new NumberTextView());
            Dinamic.registerEventHandler("phoneCall", new CallEventHandler());
            Dinamic.registerEventHandler("discovery_open_url_refresh", new ClickAndRefreshEvent());
            Dinamic.registerEventHandler("score_event", new ScoreEventHandler());
            RocDinamicxManager.getInstance().getDinamicXEngine().registerEventHandler(-2685619105527524193L, new DXCBUGoodReputationEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setParams(Map<String, String> params) {
        // Without a current fragment, for instance before getWorkbenchFragment or after destroy,
        // the params are dropped rather than kept for a later fragment.
        if (workbenchFragment != null) {
            workbenchFragment.setParam(params);
        }
    }

    @Override
    public String getWorkbenchFragmentClazzName() {
        // Gives the fragment's class name without creating an instance or touching
        // workbenchFragment.
        return Workbench_v_2_0Fragment.class.getName();
    }

    @Override
    public void destroy() {
        // Only the reference is cleared; the fragment itself is not removed or torn down here, so
        // whoever added it still controls its lifecycle.
        if (workbenchFragment != null) {
            workbenchFragment = null;
        }
    }

    @Override
    public Object requestData(String action, Map<String, Object> params) {
        // When build returns null this method returns null too, so callers must handle a null
        // result; otherwise the params go straight to that action.
        IAction iAction = ActionFactory.build(action);
        if (iAction != null) {
            return iAction.requestData(params);
        }
        return null;
    }

    /**
     * Empty: all registration happens in registerComponents, not here.
     */
    @Override
    public void init() {

    }

    /**
     * The config is ignored.
     */
    @Override
    public void preInit(JSONObject config) {

    }

    @Override
    public ArrayList<String> getInitDependency() {
        // Returns null, not an empty list, so a caller iterating the result must check for null
        // first.
        return null;
    }

    @Override
    public String getLocation() {
        // Reports the module's package name as its location.
        return "com.alibaba.wireless.workbench";
    }


    public Map<String, String> getParams() {
        // Null whenever no fragment is current, the same window in which setParams drops its
        // input.
        if (workbenchFragment != null) {
            return workbenchFragment.getParam();
        }
        return null;
    }
}
