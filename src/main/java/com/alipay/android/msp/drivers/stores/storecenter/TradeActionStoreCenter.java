/*
 * Dispatches event actions for one payment context to per-event store handlers. The constructor
 * fills the inherited mActionsList with action names. handleAction then walks every MspEvent in an
 * EventAction, picks a store by the event's name through a string switch, and passes both the
 * whole action and that single event to the store's onstMspAction. Three stores (auth, feedback,
 * log) are created once and kept, so they can hold state between calls; the rest are built fresh
 * for each event. The kept auth store is also the one doCleanBeforeWindowChange notifies, and the
 * class additionally holds a validation dialog proxy and a last request time for other code to set
 * and read back.
 */
package com.alipay.android.msp.drivers.stores.storecenter;

import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.drivers.stores.store.events.AlertStore;
import com.alipay.android.msp.drivers.stores.store.events.AlipayStore;
import com.alipay.android.msp.drivers.stores.store.events.AuthStore;
import com.alipay.android.msp.drivers.stores.store.events.BackStore;
import com.alipay.android.msp.drivers.stores.store.events.BncbStore;
import com.alipay.android.msp.drivers.stores.store.events.BnvbStore;
import com.alipay.android.msp.drivers.stores.store.events.CacheStore;
import com.alipay.android.msp.drivers.stores.store.events.CashierMainStore;
import com.alipay.android.msp.drivers.stores.store.events.CheckEbankStore;
import com.alipay.android.msp.drivers.stores.store.events.CopyStore;
import com.alipay.android.msp.drivers.stores.store.events.DestroyStore;
import com.alipay.android.msp.drivers.stores.store.events.DiagnoseStore;
import com.alipay.android.msp.drivers.stores.store.events.ExitStore;
import com.alipay.android.msp.drivers.stores.store.events.FeedbackStore;
import com.alipay.android.msp.drivers.stores.store.events.ForkStore;
import com.alipay.android.msp.drivers.stores.store.events.GetSpmStore;
import com.alipay.android.msp.drivers.stores.store.events.HideKeyboardStore;
import com.alipay.android.msp.drivers.stores.store.events.InvokeLocStore;
import com.alipay.android.msp.drivers.stores.store.events.InvokeQrGenStore;
import com.alipay.android.msp.drivers.stores.store.events.InvokeQueryInfoStore;
import com.alipay.android.msp.drivers.stores.store.events.InvokeVerifyIdentityStore;
import com.alipay.android.msp.drivers.stores.store.events.LocationStore;
import com.alipay.android.msp.drivers.stores.store.events.LogStore;
import com.alipay.android.msp.drivers.stores.store.events.LoginStore;
import com.alipay.android.msp.drivers.stores.store.events.NativeInvokeStore;
import com.alipay.android.msp.drivers.stores.store.events.NoneStore;
import com.alipay.android.msp.drivers.stores.store.events.NotifyTplStore;
import com.alipay.android.msp.drivers.stores.store.events.OpenUrlStore;
import com.alipay.android.msp.drivers.stores.store.events.OpenWebStore;
import com.alipay.android.msp.drivers.stores.store.events.OperationStore;
import com.alipay.android.msp.drivers.stores.store.events.PayStore;
import com.alipay.android.msp.drivers.stores.store.events.PostNotificationStore;
import com.alipay.android.msp.drivers.stores.store.events.PreloadStore;
import com.alipay.android.msp.drivers.stores.store.events.QueryAccountsStore;
import com.alipay.android.msp.drivers.stores.store.events.RedoStore;
import com.alipay.android.msp.drivers.stores.store.events.ReloadStore;
import com.alipay.android.msp.drivers.stores.store.events.ReturnDataStore;
import com.alipay.android.msp.drivers.stores.store.events.RpcStore;
import com.alipay.android.msp.drivers.stores.store.events.ScanCardStore;
import com.alipay.android.msp.drivers.stores.store.events.ScanStore;
import com.alipay.android.msp.drivers.stores.store.events.SetResultStore;
import com.alipay.android.msp.drivers.stores.store.events.SharePayProxyStore;
import com.alipay.android.msp.drivers.stores.store.events.SharePaySelStore;
import com.alipay.android.msp.drivers.stores.store.events.SharePayStore;
import com.alipay.android.msp.drivers.stores.store.events.ShareStore;
import com.alipay.android.msp.drivers.stores.store.events.ShareTokenStore;
import com.alipay.android.msp.drivers.stores.store.events.ShowPageStore;
import com.alipay.android.msp.drivers.stores.store.events.ShowTplStore;
import com.alipay.android.msp.drivers.stores.store.events.SnapShotStore;
import com.alipay.android.msp.drivers.stores.store.events.SubmitStore;
import com.alipay.android.msp.drivers.stores.store.events.SwLoadStore;
import com.alipay.android.msp.drivers.stores.store.events.TelStore;
import com.alipay.android.msp.drivers.stores.store.events.VerifyIdStore;
import com.alipay.android.msp.drivers.stores.store.events.VidStore;
import com.alipay.android.msp.drivers.stores.store.events.WapPayStore;
import com.alipay.android.msp.drivers.stores.store.events.WifiInfoStore;
import com.alipay.android.msp.framework.hardwarepay.old.dialog.ValidateDialogProxy;

/**
 * 支付事件处理中心类
 *
 */
public class TradeActionStoreCenter extends StoreCenter{
    /**
     * 证书页面控制
     */
    private ValidateDialogProxy dialog = null;
    /**
     * Creation time of the most recent network request as passed to setLastNetReqTime. It stays 0,
     * the Java default for a long field, until that setter is first called, and only the getter
     * reads it in this class.
     */
    private long mLastNetReqTime; // 最近一条请求创建时间

    /**
     * Java requires the super call first, so whatever the base class sets up in its constructor
     * exists before initActionList appends names to the inherited mActionsList.
     */
    public TradeActionStoreCenter(MspContext mspContext) {
        super(mspContext);
        initActionList();
    }

    /**
     * Appends a fixed set of action names in this order. The list is separate from the switch in
     * handleAction: routing there depends only on a matching case, so a name added here is not
     * handled unless a case is also added. The two sets differ, for example "readsms" is listed
     * but has no case, while "copy" and "submit" have cases but are not listed.
     */
    private void initActionList() {
        mActionsList.add("alert");
        mActionsList.add("auth");
        mActionsList.add("back");
        mActionsList.add("bncb");
        mActionsList.add("bnvb");
        mActionsList.add("cache");
        mActionsList.add("cashiermain");
        mActionsList.add("checkEbank");
        mActionsList.add("destroy");
        mActionsList.add("diagnose");
        mActionsList.add("exit");
        mActionsList.add("feedback");
        mActionsList.add("fork");
        mActionsList.add("log");
        mActionsList.add("login");
        mActionsList.add("nativeinvoke");
        mActionsList.add("postNotification");
        mActionsList.add("notifytpl");
        mActionsList.add("openurl");
        mActionsList.add("openweb");
        mActionsList.add("operation");
        mActionsList.add("readsms");
        mActionsList.add("reload");
        mActionsList.add("returnData");
        mActionsList.add("scan");
        mActionsList.add("setResult");
        mActionsList.add("share");
        mActionsList.add("shareppay");
        mActionsList.add("showPage");
        mActionsList.add("showTpl");
        mActionsList.add("swload");
        mActionsList.add("tel");
        mActionsList.add("verifyid");
        mActionsList.add("vid");
        mActionsList.add("wappay");
        mActionsList.add("rpc");
        mActionsList.add("wifiInfo");
        mActionsList.add("location");
        mActionsList.add("scanCard");
        mActionsList.add("verifyIdentity");
        mActionsList.add("pay");
        mActionsList.add("queryExistingAccounts");
        mActionsList.add("preload");
        mActionsList.add("getSPM");
        mActionsList.add("loc");
        mActionsList.add("qrGen");
        mActionsList.add("queryInfo");
    }

    /**
     * Null until the first "feedback" event; after that the same instance, with whatever state it
     * keeps, serves every later feedback event handled by this center.
     */
    private FeedbackStore mFeedbackStore = null; // 意见反馈响应
    /**
     * Same lazy, reused pattern as mFeedbackStore, for "log" events.
     */
    private LogStore mLogStore = null; // 原子日志响应
    /**
     * Besides being reused across "auth" events, this instance is the one
     * doCleanBeforeWindowChange calls, so it must stay the store that handled the earlier auth
     * events.
     */
    private AuthStore mAuthStore = null; // 单开窗页面安全认证控件存储

    /**
     * Runs every event of the action in array order and returns one string. Only some cases assign
     * result; the rest run for their side effects and leave it untouched, so the return value is
     * whatever the last assigning case produced. For events [rpc, log] the rpc result is returned
     * because log does not assign, for [pay, rpc] the rpc result replaces the pay result, and for
     * [log, exit] null is returned.
     */
    @Override
    public String handleAction(EventAction action) {
        // A missing action or context yields an empty string, which differs from the null returned
        // below for an action that carries no events.
        if (action == null || mMspContext == null) {
            return "";
        }

        //会拦截action的处理 放在mspevent处理的前面处理
        interceptForStatistics(action);

        // The statistics hook above has already run at this point, so even an action with a null
        // or empty event array passes through it before this method returns null.
        EventAction.MspEvent[] actionSet = action.getMspEvents();
        if (actionSet == null || actionSet.length <= 0) {
            return null;
        }
        // Starts null and changes only in the cases that assign it; see the method comment for how
        // several events combine into one value.
        String result = null;
        // The loop has no early exit, so every event in the array is dispatched, even after one
        // named "exit" or "destroy", and each store runs after the earlier ones have finished.
        for (EventAction.MspEvent subAction : actionSet) {
            String eventName = subAction.getActionName();

            // A String switch compares with equals, so names are case sensitive: "showPage"
            // matches but "showpage" falls to the default branch.
            switch (eventName) {
                case "alert":
                    result = new AlertStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "alipay":
                    result = new AlipayStore(mBizId).onstMspAction(action, subAction);
                    break;
                // Created on the first auth event and reused afterwards, unlike most cases, which
                // build a new store for each event.
                case "auth": {
                    if (mAuthStore == null) {
                        mAuthStore = new AuthStore(mBizId);
                    }
                    result = mAuthStore.onstMspAction(action, subAction);
                }
                break;
                case "back":
                    result = new BackStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "bncb":
                    result = new BncbStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "bnvb":
                    result = new BnvbStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "cache":
                    result = new CacheStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "cashiermain":
                    // The returned string is discarded here, so result keeps whatever an earlier
                    // event set.
                    new CashierMainStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "checkEbank":
                    result = new CheckEbankStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "copy":
                    result = new CopyStore(mBizId).onstMspAction(action, subAction);
                    break;
                // result and all stores stay as they are, and the loop moves on to the next event.
                case "continue":break;//维持现状，不做任何处理
                case "destroy":
                    new DestroyStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "diagnose":
                    new DiagnoseStore(mBizId).onstMspAction(action, subAction);
                    break;
                // "dismiss" and "none" both go to a new NoneStore, so the two names are handled
                // the same way.
                case "dismiss":
                    new NoneStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "exit":
                    new ExitStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "feedback": {
                    if (mFeedbackStore == null) {
                        mFeedbackStore = new FeedbackStore(mBizId);
                    }
                    // The store is kept across calls, but its return value is dropped, so feedback
                    // events never affect result.
                    mFeedbackStore.onstMspAction(action, subAction);
                }
                break;
                case "fork":
                    new ForkStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "hideKeyboard":
                    new HideKeyboardStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "log": {
                    if (mLogStore == null) {
                        mLogStore = new LogStore(mBizId);
                    }
                    // As with feedback, the cached log store runs, but its output does not reach
                    // result.
                    mLogStore.onstMspAction(action, subAction);
                }
                break;
                case "login":
                    new LoginStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "nativeinvoke":
                    new NativeInvokeStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "none":
                    new NoneStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "postNotification":
                    new PostNotificationStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "notifytpl":
                    new NotifyTplStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "openurl":
                    new OpenUrlStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "openweb":
                    new OpenWebStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "operation":
                    new OperationStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "redo":
                    new RedoStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "reload":
                    new ReloadStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "returnData":
                    new ReturnDataStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "scan":
                    new ScanStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "setResult":
                    new SetResultStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "share":
                    new ShareStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "shareppay":
                    new SharePayStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "shareppayproxy":
                    new SharePayProxyStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "shareppaysel":
                    new SharePaySelStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "sharetoken":
                    new ShareTokenStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "showPage":
                    new ShowPageStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "showTpl":
                    new ShowTplStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "snapshot":
                    new SnapShotStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "swload":
                    new SwLoadStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "submit":
                    new SubmitStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "tel":
                    new TelStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "verifyid":
                    new VerifyIdStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "vid":
                    new VidStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "wappay":
                    new WapPayStore(mBizId).onstMspAction(action, subAction);
                    break;
                // From here to the end of the switch every case assigns result, so any of these
                // events placed last in the array decides the return value, even when its store
                // returns null.
                case "rpc":
                    result = new RpcStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "wifiInfo":
                    result = new WifiInfoStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "location":
                    result = new LocationStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "scanCard":
                    result = new ScanCardStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "verifyIdentity":
                    result = new InvokeVerifyIdentityStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "pay":
                    result = new PayStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "queryExistingAccounts":
                    result = new QueryAccountsStore(mBizId).onstMspAction(action, subAction);
                    break;

                case "preload":
                    result = new PreloadStore(mBizId).onstMspAction(action, subAction);
                    break;

                case "getSPM":
                    result = new GetSpmStore(mBizId).onstMspAction(action, subAction);
                    break;

                case "loc":
                    result = new InvokeLocStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "qrGen":
                    result = new InvokeQrGenStore(mBizId).onstMspAction(action, subAction);
                    break;
                case "queryInfo":
                    result = new InvokeQueryInfoStore(mBizId).onstMspAction(action, subAction);
                    break;

                // Names with no case, including the listed "readsms", are skipped without error
                // and leave result unchanged.
                default:
                    break;
            }
        }
        // null here means that no dispatched event came from an assigning case, or that the last
        // assigning store returned null.
        return result;
    }

    /**
     * Only the cached auth store hears about the upcoming window change, and the Operation value
     * is passed through unchanged. If no auth event has been handled yet, the call does nothing.
     */
    @Override
    public void doCleanBeforeWindowChange(int Operation) {
        if (null != mAuthStore) {
            mAuthStore.beforeFrameChangedClean(Operation);
        }
    }

    /**
     * Stores the validation dialog proxy for later retrieval through getDialog. This class never
     * shows or closes it itself, and passing null simply replaces the current value.
     */
    public void setDialog(ValidateDialogProxy dialog) {
        this.dialog = dialog;
    }

    public ValidateDialogProxy getDialog() {
        return dialog;
    }
    /**
     * Stored as given with no ordering check, so the most recent call wins even if it carries an
     * older time.
     */
    public void setLastNetReqTime(long createTime) {
        this.mLastNetReqTime = createTime;
    }

    /**
     * Returns 0 if setLastNetReqTime has never been called on this instance.
     */
    public long getLastNetReqTime() {
        return this.mLastNetReqTime;
    }
}
