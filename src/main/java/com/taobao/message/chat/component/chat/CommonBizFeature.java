/*
 * Base extension for chat page features: on mount it copies the page's runtime parameters
 * (identity, target, biz type, data source, entity type, account, layer manager) into protected
 * fields and turns the page lifecycle stream into calls to overridable no-op hooks. Subclasses
 * read those fields and use the observe helpers to reach sibling components through the mounted
 * group. The fields, hooks and helpers only work once componentWillMount has run. Subclasses add
 * their own subscriptions to the shared mDisposables.
 */
package com.taobao.message.chat.component.chat;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.layer.ILayerManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Description : Common biz feature
 * Implement a subclass of this class for shared logic internal to the business
 *
 */
public abstract class CommonBizFeature<C extends AbsComponent> extends ComponentExtension<C> {
    /**
     * Replaced by the runtime context's bundle in initData, so this empty bundle is only seen
     * before mount.
     */
    protected Bundle mParam = new Bundle();
    protected String mIdentity;
    protected String mExtra;
    protected Target mTarget;
    /**
     * initData passes -1 as the fallback, so -1 means the page bundle had no usable "bizType".
     */
    protected int mBizType;
    protected String mDataSource;
    protected String mEntityType;
    private static final String TAG = "CommonBizFeature";
    /**
     * Shared by this class and every subclass; it holds the lifecycle subscription and any streams
     * subclasses start.
     */
    protected CompositeDisposable mDisposables = new CompositeDisposable();
    protected RuntimeContext mRuntimeContext;
    public Activity mContext;
    //All components in the page
    protected AbsComponentGroup mComponent;
    protected IAccount mIAccount;
    protected ILayerManager mLayerManager;

    @Override
    public void componentWillMount(@NonNull C component) {
        super.componentWillMount(component);
        // Mounting requires the component to be an AbsComponentGroup; any other component fails
        // this cast before initData runs.
        mComponent = (AbsComponentGroup) component;
        // Must run before the lifecycle subscription below, because that subscription reads
        // mRuntimeContext, which initData assigns.
        initData(component.getRuntimeContext());
        //dispatch the page lifecycle to the page hooks below
        mDisposables.add(mRuntimeContext.getPageLifecycle()
                .subscribe(new Consumer<PageLifecycle>() {
                    @Override
                    public void accept(PageLifecycle pageLifecycle) throws Exception {
                        switch (pageLifecycle) {
                            case PAGE_CREATE:
                                onPageCreate();
                                break;
                            case PAGE_START:
                                onPageStart();
                                break;
                            case PAGE_RESUME:
                                onPageResume();
                                break;
                            case PAGE_PAUSE:
                                onPagePause();
                                break;
                            case PAGE_STOP:
                                onPageStop();
                                break;
                            case PAGE_DESTORY:
                                onPageDestroy();
                                break;
                            // Lifecycle values not listed here reach no hook.
                            default:
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error ends the lifecycle stream, so no later hook is called after
                        // this log.
                        MessageLog.e(TAG, throwable.toString());
                    }
                }));
    }

    /**
     * init data
     */
    private void initData(RuntimeContext runtimeContext) {
        mRuntimeContext = runtimeContext;
        mContext = mRuntimeContext.getContext();
        mIdentity = runtimeContext.getIdentifier();
        // Stays null when the context has no component info.
        mExtra = runtimeContext.getComponentInfo() == null ? null : runtimeContext.getComponentInfo().bizData;
        mParam = runtimeContext.getParam();
        mLayerManager = runtimeContext.getLayerManager();
        // Target id and type come from the page bundle and are null when absent; Target.obtain
        // receives them as they are.
        String targetId = runtimeContext.getParam().getString("targetId");
        String targetType = runtimeContext.getParam().getString("targetType");
        mDataSource = runtimeContext.getParam().getString("datasourceType");
        mEntityType = runtimeContext.getParam().getString("entityType");
        mBizType = ValueUtil.getInteger(runtimeContext.getParam(), runtimeContext.getParam(), "bizType", -1);
        mTarget = Target.obtain(targetType, targetId);
        // The account is resolved from the page identity, so features on one page share the same
        // account.
        mIAccount = AccountContainer.getInstance().getAccount(mIdentity);
    }

    /**
     * Observe a single component
     */
    public Observable<IComponentized> observeComponentById(String id) {
        // Delegates to the group assigned in componentWillMount; calling this before mount
        // dereferences a null group.
        return mComponent.observeComponentById(id);
    }

    public <T extends IComponentized> Observable<T> observeComponentById(String id, Class<T> tClass) {
        // ofType drops any emitted component that is not a tClass instance, so a matching id of
        // the wrong type yields no item.
        return mComponent.observeComponentById(id).ofType(tClass);
    }

    /**
     * Observe a single component
     */
    public Observable<IComponentized> observeComponentByName(String name) {
        return mComponent.observeComponentByName(name);
    }

    public <T extends IComponentized> Observable<T> observeComponentByName(String name, Class<T> tClass) {
        return mComponent.observeComponentByName(name).ofType(tClass);
    }

    public <T extends IComponentized> Observable<T> observeComponentByClass(Class<T> tClass) {
        return mComponent.observeComponentByClass(tClass);
    }

    /**
     * Lifecycle hooks are empty here; subclasses override the ones they need and are called from
     * the mount-time subscription.
     */
    protected void onPageCreate() {

    }

    protected void onPageStart() {

    }

    protected void onPageResume() {

    }

    protected void onPagePause() {

    }

    protected void onPageStop() {

    }

    protected void onPageDestroy() {

    }

    public static boolean equalsEvent(Event event, String eventName) {
        // Null-safe: a null event never matches, and the name comparison also tolerates a null
        // name.
        return event != null && TextUtils.equals(event.name, eventName);
    }

    public static boolean equalsActivityResult(Event event, int requestCode) {
        // An activity result matches only when its intArg0 equals the given request code.
        return event != null && TextUtils.equals(event.name, "event.base.container.onActivityResult")
                && event.intArg0 == requestCode;
    }
}
