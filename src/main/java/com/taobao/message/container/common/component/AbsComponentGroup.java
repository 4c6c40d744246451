/*
 * Manages a component that owns child components. When mounting, it reads child descriptions from
 * its runtime info, and after it has mounted it loads and assembles each one; when it unmounts, it
 * tears them all down. Assembled children live in a map keyed by component id. Lookups, event
 * fan-out and prop updates walk that map and recurse into nested groups. Assembly runs each child
 * through prop binding, willMount, didMount, registration and an assemble bubble event, in that
 * order, and events seen by the group are replayed into a subject so observers can wait for a
 * component that mounts later. A static switch, fixed once per process, decides whether lifecycle
 * errors are caught and reported or allowed to propagate.
 */
package com.taobao.message.container.common.component;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.UserConfigManger;
import com.taobao.message.container.common.component.support.ComponentConfigurableInfo;
import com.taobao.message.container.common.component.support.ComponentUniqueAllocator;
import com.taobao.message.container.common.component.support.ConfigEditor;
import com.taobao.message.container.common.custom.exception.ExceptionReporter;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.util.MDCPlugins;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.container.common.util.ReflectUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.provider.listener.IMonitorTerminatorListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A class represent for a group component
 */
public abstract class AbsComponentGroup<PROPS> extends AbsComponent<PROPS> implements IComponentParent<PROPS>{

    /**
     * Direct children only, keyed by the id from ComponentUniqueAllocator.getIdMayAlloc; nested
     * components are reached by recursing into child groups. Iteration order is the map's own, not
     * assembly order.
     */
    protected Map<String, IComponentized> mComponents = new ConcurrentHashMap<>();
    /**
     * Id lookups are cached here, including hits found in nested groups; an entry is used only
     * while it is still a direct child, otherwise it is dropped and the search runs again.
     */
    private Map<String,IComponentized> mCacheById = new ConcurrentHashMap<>();//cache
    /**
     * Child descriptions parsed in componentWillMount and assembled in componentDidMount; the list
     * is not cleared on unmount, so it keeps the descriptions afterwards.
     */
    private List<ComponentInfo> mChildren = new ArrayList<>();

    //用于监听各组件加载情况
    private PublishSubject<Event> mAllEvents = PublishSubject.create();
    /**
     * Holds the subscriptions started by assembleComponent(ComponentInfo); clearing it on unmount
     * disposes any load still in flight, so its result is not assembled.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * True only in non-debug builds where the catchlifecycle config is anything but "0" (default
     * "1"). In debug builds, or when there is no config provider, it stays false and lifecycle
     * exceptions propagate to the caller.
     */
    private static boolean sCatchLifecycle;

    /**
     * Key under which a filter stores a match found inside a mounted group in event.ext, so the
     * following map step can return that nested component instead of the group.
     */
    private static final String KEY_OBSC = "#OBSC";

    static{
        // The switch is read once, when the class loads; later config changes do not affect it.
        if(!Env.isDebug()){
            ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
            if(configurableInfoProvider != null){
                String catchLifeCycle = configurableInfoProvider.getConfig("mpm_container_switch", "catchlifecycle", "1");
                sCatchLifecycle = !"0".equals(catchLifeCycle);
            }
        }
    }

    // Adapter method
    protected abstract Object getChildProps(String componentName, PROPS props);

    /**
     * Parses the children JSON of this group's own ComponentInfo into mChildren before the base
     * willMount runs. A missing ComponentInfo, or children text that parses to null or an empty
     * array, adds nothing, so the group mounts with no declared children.
     */
    @Override
    @CallSuper
    public void componentWillMount(PROPS props) {

        ComponentInfo componentInfo = getRuntimeContext().getComponentInfo();
        if(componentInfo != null) {
            JSONArray children = JSON.parseArray(componentInfo.children);
            if (children != null && children.size() > 0) {
                for (int i = 0; i < children.size(); i++) {
                    ComponentInfo child = children.getObject(i, ComponentInfo.class);
                    mChildren.add(child);
                }
            }
        }
        super.componentWillMount(props);
    }

    /**
     * The base didMount runs first, then each declared child is fed to the loading pipeline; a
     * child appears in mComponents only once its load emits, so children need not be registered
     * when this returns.
     */
    @Override
    @CallSuper
    public void componentDidMount() {
        super.componentDidMount();

        //after group mount, create children
        for (ComponentInfo component : mChildren) {
            assembleComponent(component);
        }
    }

    /**
     * Unassembles every direct child after the group's own willUnmount, working on a copy of the
     * values because unassembleComponent removes entries from mComponents during the loop. With
     * sCatchLifecycle on, a failing child is reported (code -3004, plus this group's name and the
     * scene key when a scene key is set) and the loop moves on; otherwise the first failure stops
     * the loop. Afterwards the id cache is emptied and pending loads are disposed.
     */
    @CallSuper
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();

        List<IComponentized> list = new ArrayList<>(mComponents.values());
        for(IComponentized component:list){
            if(sCatchLifecycle){
                try{
                    unassembleComponent(component);
                }catch (Throwable tr){
                    ExceptionReporter.report("componentUnMount", tr, false, this);
                    MessageLog.e("AbsComponent", " componentWillUnmount error:" + tr.getMessage());
                    String sceneKey = "";
                    if(getRuntimeContext().getParam().containsKey("monitor_scene_key")) {
                        sceneKey = getRuntimeContext().getParam().getString("monitor_scene_key");
                    }
                    Map<String, Object> values = new HashMap<>();
                    if(!TextUtils.isEmpty(sceneKey)) {
                        values.put("componentName", getName());
                        values.put("monitor_scene_key", sceneKey);
                    }
                    UserConfigManger.getInstance(getRuntimeContext().getIdentifier()).getLinkMonitorProvider().monitorError(new MonitorErrorInfo(tr.getMessage(), "-3004", "componentWillUnmount", "", values),"imComponent");
                    if(component instanceof AbsComponent && ((AbsComponent)component).isCore()){
                        MDCPlugins.onException(component);
                    }
                }
            }else{
                unassembleComponent(component);
            }
        }
        list.clear();
        mCacheById.clear();
        mDisposables.clear();
    }

    /**
     * Passes the new props to each direct child, mapped through getChildProps by the child's name,
     * and only then stores them as mProps, so mProps still holds the previous value while the
     * children are updated.
     */
    @Override
    public void componentWillReceiveProps(PROPS props) {
        super.componentWillReceiveProps(props);
        for (IComponentized component : mComponents.values()) {
            Object childProps = getChildProps(component.getName(), props);
            component.componentWillReceiveProps(childProps);
        }
        mProps = props;
    }

    /**
     * Calls getUIView on each child, drops the results and returns null; a group with a view of
     * its own overrides this, and assembly lays out children only when the result is a ViewGroup.
     */
    @Nullable
    @Override
    public View getUIView() {
        for(IComponentized component:mComponents.values()){
            component.getUIView();
        }
        return null;
    }

    /**
     * Adds each AbsComponent child's snapshot under the child's id to the base snapshot, or to a
     * new map when the base returns null. Children that are not AbsComponent, or that return a
     * null snapshot, are left out, and an id equal to a base key replaces that entry.
     */
    @Override
    public Map<String, Object> getSnapshot() {
        Map<String, Object> snapshot = super.getSnapshot();
        if(snapshot == null){
            snapshot = new HashMap<>();
        }
        for(IComponentized component:mComponents.values()){
            if(component instanceof AbsComponent && component.getSnapshot() != null){
                snapshot.put(((AbsComponent)component).getId(), component.getSnapshot());
            }
        }
        return snapshot;
    }

    /**
     * Every bubble event passing through is pushed to mAllEvents before the base decides whether
     * to stop it, so observers see it whatever intercept returns.
     */
    @CallSuper
    @Override
    public boolean intercept(BubbleEvent<?> event) {
        mAllEvents.onNext(event);
        return super.intercept(event);
    }

    /**
     * Order: the group handles the notification itself, then it reaches mAllEvents, then each
     * direct child. A child's Exception is logged and skipped so the remaining children still
     * receive it; an Error is not caught here.
     */
    @CallSuper
    @Override
    public void onReceive(NotifyEvent notifyEvent){

        super.onReceive(notifyEvent);
        mAllEvents.onNext(notifyEvent);
        for (IComponentized component : mComponents.values()) {
            try{
                component.onReceive(notifyEvent);
            }catch (Exception ex){
                MessageLog.e("AbsComponent", ex.toString());
            }
        }
    }

    /**
     * Loads one declared child and assembles it when the load emits. The filter silently drops
     * results that have no RuntimeContext or no component, and load errors go to an
     * ExceptionReporter. The subscription is kept in mDisposables so unmounting cancels it.
     */
    @Override
    public void assembleComponent(ComponentInfo component){

        mDisposables.add(Observable.just(component)
                .compose(new LoadComponentTransformer(getRuntimeContext()))
                .filter(new Predicate<RuntimeContext>() {
                    @Override
                    public boolean test(RuntimeContext componentContext) throws Exception {

                        if(componentContext == null || componentContext.getComponent() == null){
                            return false;
                        }
                        return true;
                    }
                })
                .subscribe(
                        new Consumer<RuntimeContext>() {
                            @Override
                            public void accept(RuntimeContext componentContext) throws Exception {

                                Object childProps = null;
                                // With JSON props, placeholders are first bound from the group's
                                // runtime params, which overwrites component.props. The adapter's
                                // props are then used, with every JSON field written onto them; if
                                // the adapter returns null, a props object is built from the JSON
                                // for the component's generic type. Without JSON props, only the
                                // adapter is asked.
                                if(!TextUtils.isEmpty(component.props)) {
                                    component.props = MDCUtil.bindParamWith$(component.props, getRuntimeContext().getParam(), false);
                                    childProps = getChildProps(component.name, mProps);
                                    if(childProps == null){
                                        try{
                                            childProps = ReflectUtil.getPropsByGeneric(component.props, componentContext.getComponent());
                                        }catch (Exception ex){
                                            MessageLog.e("AbsComponent", ex.toString());
                                        }
                                    }else{
                                        JSONObject jsonObject = JSON.parseObject(component.props);
                                        if(jsonObject != null) {
                                            Iterator<Map.Entry<String, Object>> it = jsonObject.entrySet().iterator();
                                            while (it.hasNext()) {
                                                Map.Entry<String, Object> entry = it.next();
                                                ReflectUtil.writeField(childProps, entry.getKey(), entry.getValue(), true);
                                            }
                                        }
                                    }
                                }else {
                                    childProps = getChildProps(component.name, mProps);
                                }
                                // A child whose props resolve to null is only logged and is not
                                // assembled at all.
                                if(childProps == null){
                                    MessageLog.w("AbsComponent", "props is null when assembling!!!");
                                    return;
                                }

                                assembleComponent(componentContext.getComponent(), childProps);

                                // The child's view is laid out with the declared styleType and
                                // style only when the group's view is a ViewGroup; since the base
                                // getUIView returns null, this needs an override.
                                if(getUIView() instanceof ViewGroup){
                                    getRuntimeContext().layout((ViewGroup) getUIView(), componentContext.getComponent().getUIView(), component.styleType, component.style);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                // The load error is passed to the reporter.
                                ExceptionReporter reporter =
                                        new ExceptionReporter("AbsComponent" + getName() + "assemble", true, AbsComponentGroup.this);
                                reporter.accept(throwable);
                            }
                        }
                ));
    }

    /**
     * Uses the adapter's props for the component's name and the current mProps; a null result is
     * passed on as is.
     */
    @Override
    public void assembleComponent(IComponentized component) {
        assembleComponent(component, getChildProps(component.getName(), mProps));
    }

    /**
     * Mounts a component as a direct child in a fixed order: runtime context, parent links and id,
     * prop merge, willMount, monitor hook, didMount, registration in mComponents, then an assemble
     * bubble event. Registration comes last, so lookups on this group do not find the child while
     * its own mount callbacks run.
     */
    @Override
    public void assembleComponent(IComponentized component, Object props) {

        // Calling this off the main thread is reported but not refused; assembly continues on the
        // current thread.
        if(Looper.myLooper() != Looper.getMainLooper()){
            ExceptionReporter.report("AbsComponent", new IllegalThreadStateException("you should assembleComponent in mainThread !!!"), true, null);
        }
        // The plugin hook runs before the null check, so it is also called with a null component.
        MDCPlugins.onAssemble(component);

        if(component == null){
            return;
        }
        // A component without a runtime context gets a clone of the group's and is created with it
        // here; one that already has a context is not created again.
        RuntimeContext runtimeTemp = component.getRuntimeContext();
        if (null == runtimeTemp) {
            try {
                runtimeTemp = (RuntimeContext) getRuntimeContext().clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            component.onCreate(runtimeTemp);
        }

        MessageLog.d("MDC_TAG", "addComponent: " + component.getName());
        //create and allocator id if not assigned
        String id = null;
        // Only AbsComponent children get parent links and an id, and an empty id is replaced by a
        // fresh one from ComponentUniqueAllocator. For other components id stays null, and that
        // null is what ConfigEditor and the monitor key then receive.
        if (component instanceof AbsComponent) {
            ((AbsComponent)component).assignParent(this);
            ((AbsComponent)component).setAsyncDispatchParent(this);

            if(TextUtils.isEmpty(((AbsComponent)component).getId())){
                id = ComponentUniqueAllocator.allocId();
                ((AbsComponent)component).setId(id);
            }else{
                id = ((AbsComponent)component).getId();
            }
        }
        component.setDispatchParent(AbsComponentGroup.this);
        //1. bind props
        ComponentInfo componentInfo = runtimeTemp.getComponentInfo();
        // Props from the child's own ComponentInfo are written over the given props. ConfigEditor
        // props for this id are used only when the child has no ComponentInfo at all, so an info
        // with empty props also keeps them out.
        if(componentInfo != null && !TextUtils.isEmpty(componentInfo.props)) {
            //merge props
            ReflectUtil.writeFields(props, JSONObject.parseObject(componentInfo.props));
        }

        ComponentConfigurableInfo configurableInfo = ConfigEditor.getConfig(getRuntimeContext().getParam(), id);
        if(componentInfo == null && configurableInfo != null){
            ReflectUtil.writeFields(props, JSONObject.parseObject(configurableInfo.props));
        }

        // Async components only receive their props here; willMount is not called for them, but
        // didMount below still is.
        if (component instanceof BaseAsyncComponent) {
            ((BaseAsyncComponent)component).setProps(props);
        } else {

            //2. lifecycle will create
            if(sCatchLifecycle){
                // With sCatchLifecycle on, a willMount failure is reported with code -3004 and
                // assembly still goes on to didMount and registration. Otherwise the exception
                // leaves the method and the child is never added.
                try{
                    component.componentWillMount(props);
                }catch (Throwable tr){
                    ExceptionReporter.report("componentWillMount", tr, false, this);
                    MessageLog.e("AbsComponent", " assembleComponent error  " + tr.getMessage());
                    String sceneKey = "";
                    if(getRuntimeContext().getParam().containsKey("monitor_scene_key")) {
                        sceneKey = getRuntimeContext().getParam().getString("monitor_scene_key");
                    }
                    Map<String, Object> values = new HashMap<>();
                    if(!TextUtils.isEmpty(sceneKey)) {
                        values.put("componentName", getName());
                        values.put("monitor_scene_key", sceneKey);
                    }
                    UserConfigManger.getInstance(getRuntimeContext().getIdentifier()).getLinkMonitorProvider().monitorError(new MonitorErrorInfo(tr.getMessage(), "-3004", "assembleComponent", "", values),"imComponent");
                    if(component instanceof AbsComponent && ((AbsComponent)component).isCore()){
                        MDCPlugins.onException(component);
                    }
                }
            }else{
                component.componentWillMount(props);
            }
        }

        // The view is read after willMount. The monitor listener from GlobalContainer is told only
        // when both the listener and the view exist, using the scene key or "unknown" and a key
        // built from the name and id.
        View uiView = component.getUIView();
        IMonitorTerminatorListener uiInter = GlobalContainer.getInstance().get(IMonitorTerminatorListener.class);
        if(uiInter != null && uiView != null){
            uiInter.assembleComponent(getRuntimeContext().getParam().containsKey("monitor_scene_key")?getRuntimeContext().getParam().getString("monitor_scene_key"):"unknown",  ComponentUniqueAllocator.allocKey(component.getName(), id), uiView);
        }

        //3. life cycle did create
        if(sCatchLifecycle){
            // didMount failures are reported with code -3005. Unlike the willMount case, the
            // values always carry componentName, and the monitor provider is chosen by the child's
            // runtime identifier rather than the group's.
            try{
                component.componentDidMount();
            }catch (Throwable tr){
                ExceptionReporter.report("componentDidMount", tr, false, this);
                MessageLog.e("AbsComponent", " assembleComponent error  " + tr.getMessage());
                String sceneKey = "";
                if(getRuntimeContext().getParam().containsKey("monitor_scene_key")) {
                    sceneKey = getRuntimeContext().getParam().getString("monitor_scene_key");
                }
                Map<String, Object> values = new HashMap<>();
                if(!TextUtils.isEmpty(sceneKey)) {
                    values.put("monitor_scene_key", sceneKey);
                }
                values.put("componentName", getName());
                UserConfigManger.getInstance(runtimeTemp.getIdentifier()).getLinkMonitorProvider().monitorError(new MonitorErrorInfo(tr.getMessage(), "-3005", "componentDidMount", "", values),"imComponent");
                if(component instanceof AbsComponent && ((AbsComponent)component).isCore()){
                    MDCPlugins.onException(component);
                }
            }
        }else{
            component.componentDidMount();
        }
        //4. add to children
        mComponents.put(ComponentUniqueAllocator.getIdMayAlloc(component), component);

        // Dispatched only after the child is in mComponents, so handlers of this event can already
        // find it by id.
        dispatch(new BubbleEvent<Object>("event.base.frame.assemble", component));
    }


    /**
     * Unmounts first and only then detaches the child's view, and only if both views exist and the
     * group's view is a ViewGroup. Every mComponents entry holding this same instance is removed,
     * compared by identity, so no leftover key keeps it. mCacheById is not touched, because
     * findComponentById drops stale hits itself. A null component does nothing and dispatches
     * nothing.
     */
    @Override
    public void unassembleComponent(IComponentized component) {
        if(component != null){
            component.componentWillUnmount();
            // after unMount, UIView set null, can't get from UIView()
            // remove low probability exception
            View parentUIView = getUIView();
            View compUIView = component.getUIView();
            if(parentUIView != null && parentUIView instanceof ViewGroup && compUIView != null){
                ((ViewGroup)parentUIView).removeView(compUIView);
            }

            Iterator<Map.Entry<String, IComponentized>> iterator = mComponents.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, IComponentized> entry = iterator.next();
                if(entry.getValue() == component){
                    iterator.remove();
                }
            }
            dispatch(new BubbleEvent<Object>("event.base.frame.unAssemble", component));
        }
    }

    /**
     * Resolves the id through findComponentById, so nested components are found too. An unknown id
     * ends in unassembleComponent(null), which does nothing.
     */
    @Override
    public void unassembleComponent(String id) {

        if(!TextUtils.isEmpty(id)){
            // Resolves nested ids too; a nested component is unassembled through the child group
            // that holds it.
            IComponentized component = findComponentById(id);
            // The delegated call repeats this check one level down, so removal happens in the
            // group that holds the component directly. Example: for id c in group B inside child
            // A, this group hands the id to A, A hands it to B, and B unassembles c.
            if(component != null && !mComponents.containsValue(component)){
                for(IComponentized child : mComponents.values()){
                    if(child instanceof AbsComponentGroup && ((AbsComponentGroup)child).findComponentById(id) == component){
                        ((AbsComponentGroup)child).unassembleComponent(id);
                        return;
                    }
                }
            }
            unassembleComponent(component);
        }
    }

    /**
     * Depth-first search that returns the first match; each entry is checked by name before its
     * subtree is searched. Order follows the map, so when several components share a name, which
     * one is returned is not fixed.
     */
    @Deprecated
    public IComponentized getComponentByName(String name) {
        if(TextUtils.isEmpty(name) || mComponents.isEmpty()){
            return null;
        }
        for(Map.Entry<String,IComponentized> entry:mComponents.entrySet()){
            if(name.equals(entry.getValue().getName())){
                return entry.getValue();
            }else if(entry.getValue() instanceof AbsComponentGroup){
                IComponentized target = ((AbsComponentGroup)entry.getValue()).getComponentByName(name);
                if(target != null){
                    return target;
                }
            }
        }
        return null;
    }

    /**
     * Same search by type: a direct child assignable to clazz wins over anything nested inside it,
     * but the order among siblings follows the map.
     */
    @Deprecated
    public <T> T getComponentByClass(Class<T> clazz) {

        if(clazz == null){
            return null;
        }
        for (Map.Entry<String, IComponentized> entry : mComponents.entrySet()) {
            if(clazz.isAssignableFrom(entry.getValue().getClass())){
                return (T)entry.getValue();
            }else if(entry.getValue() instanceof AbsComponentGroup){
                Object target = ((AbsComponentGroup)entry.getValue()).getComponentByClass(clazz);
                if(target != null){
                    return (T)target;
                }
            }
        }
        return null;
    }

    @Override
    public int getChildCount() {
        return mComponents.size();
    }

    /**
     * Indexes a fresh copy of the values, so positions follow the map's iteration order and can
     * shift when children are added or removed; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    @Override
    public IComponentized getChildAt(int position) {

        List<IComponentized> componentizedList = new ArrayList<>(mComponents.values());
        return componentizedList.get(position);
    }

    /**
     * Collects every match at every depth, unlike getComponentByName; an empty name yields an
     * empty list.
     */
    @Override
    public List<IComponentized> getComponentsByName(String name) {

        List<IComponentized> collector = new ArrayList<>();
        collectComponentsByName(name, mComponents, collector);
        return collector;
    }

    /**
     * Pre-order walk: a matching group is added and its subtree is still searched, so a group and
     * its descendants with the same name all appear, the group first.
     */
    private void collectComponentsByName(String name, Map<String, IComponentized> componentMap, List<IComponentized> collector){
        if(collector == null) {
            collector = new ArrayList<>();
        }
        if(TextUtils.isEmpty(name) || componentMap == null || componentMap.isEmpty()){
            return;
        }
        for(Map.Entry<String, IComponentized> entry: componentMap.entrySet()){
            IComponentized target = entry.getValue();
            if(target != null && name.equals(entry.getValue().getName())){
                collector.add(entry.getValue());
            }
            if(target instanceof AbsComponentGroup){
                collectComponentsByName(name, ((AbsComponentGroup) target).mComponents, collector);
            }
        }
    }

    @Override
    public <T> List<T> getComponentsByClass(Class<T> clazz) {

        List<T> collector = new ArrayList<>();
        collectComponentsByClass(clazz, mComponents, collector);
        return collector;
    }

    /**
     * Same pre-order walk by type; a null clazz yields an empty list.
     */
    private <T> void collectComponentsByClass(Class<T> clazz, Map<String, IComponentized> componentMap, List<T> collector){

        if(collector == null) {
            collector = new ArrayList<>();
        }
        if(clazz == null || componentMap == null || componentMap.isEmpty()){
            return;
        }
        for (Map.Entry<String, IComponentized> entry : componentMap.entrySet()) {
            IComponentized target = entry.getValue();
            if(target != null && clazz.isAssignableFrom(target.getClass())){
                collector.add((T)target);
            }
            if(target instanceof AbsComponentGroup){
                collectComponentsByClass(clazz, ((AbsComponentGroup) target).mComponents, collector);
            }
        }
    }

    @Nullable
    @Override
    public IComponentized findComponentById(String id) {

        if(TextUtils.isEmpty(id) || mComponents.isEmpty()){
            return null;
        }

        // A cache hit skips the search only while it is still a direct child; otherwise the
        // entry is dropped and the search runs again.
        IComponentized target = mCacheById.get(id);
        if(target != null){
            // Example: id x lives in child group G. The first call caches x to that component. On
            // the next call mComponents.get(x) is null rather than the cached instance, so the
            // entry is dropped, G is searched again and the result is cached again. Only
            // direct-child hits are served from the cache.
            if(mComponents.get(id) == target){
                return target;
            }
            mCacheById.remove(id);
            target = null;
        }

        for(Map.Entry<String,IComponentized> entry:mComponents.entrySet()){
            if(id.equals(entry.getKey())){
                mCacheById.put(id, entry.getValue());
                return entry.getValue();
            }else{
                if(entry.getValue() instanceof AbsComponentGroup){
                    target = ((AbsComponentGroup)entry.getValue()).findComponentById(id);
                    if(target != null){
                        mCacheById.put(id, target);
                        return target;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Emits at once if the id can be found now. Otherwise it waits on mAllEvents for the first
     * didMount event whose component has the id, or is a group that already contains it, and
     * completes after that one item. mAllEvents is a PublishSubject, so events from before
     * subscription are missed, and with no matching event the observable never emits.
     */
    @Override
    public Observable<IComponentized> observeComponentById(final String id) {

        IComponentized target = findComponentById(id);
        if(target != null){
            return Observable.just(target);
        }

        Observable<Event> events = mAllEvents.filter(new Predicate<Event>() {

            @Override
            public boolean test(Event event) throws Exception {
                if("event.base.frame.didMount".equals(event.name)){
                    if(TextUtils.equals(id, ((AbsComponent)event.object).getId())){
                        return true;
                    }else if(event.object instanceof AbsComponentGroup){
                        IComponentized target = ((AbsComponentGroup) event.object).findComponentById(id);
                        if(target != null){
                            // The nested match is stored in event.ext because the map step
                            // receives only the event; ext is created when absent.
                            if(event.ext == null){
                                event.ext = new HashMap<>();
                            }
                            event.ext.put(KEY_OBSC, target);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        Observable<IComponentized> result = events.map(new Function<Event, IComponentized>() {
            @Override
            public IComponentized apply(Event event) throws Exception {
                if(TextUtils.equals(id, ((AbsComponent)event.object).getId())){
                    return (IComponentized)event.object;
                }else{
                    return (IComponentized)event.ext.get(KEY_OBSC);
                }
            }
        }).take(1);


        //add error handler for not found
        result = result.doOnError(new ExceptionReporter("AbsComponent" + getName() + "observeComponentById",false));
        return result;
    }

    /**
     * Merges three sources and keeps only the first item: this group if its name matches, current
     * descendants by name, then later didMount events. The first two emit synchronously on
     * subscription, so take(1) prefers the group itself, then the first descendant in pre-order.
     * Events are used only when nothing matches yet; for example, a group that mounts later with
     * two matching children yields the first of its own getComponentsByName result.
     */
    @Override
    public Observable<IComponentized> observeComponentByName(final String name) {

        Observable<IComponentized> result =  Observable.merge(TextUtils.equals(name, getName())?Observable.<IComponentized>just(this):Observable.<IComponentized>empty(),
                Observable.fromIterable(getComponentsByName(name)),
                mAllEvents.filter(new Predicate<Event>() {
                    @Override
                    public boolean test(Event event) throws Exception {
                        if("event.base.frame.didMount".equals(event.name)){
                            if(TextUtils.equals(name, ((IComponentized)event.object).getName())){
                                return true;
                            }else if(event.object instanceof AbsComponentGroup){
                                List<IComponentized> list = ((AbsComponentGroup) event.object).getComponentsByName(name);
                                if(!CollectionUtil.isEmpty(list)){
                                    if(event.ext == null){
                                        event.ext = new HashMap<>();
                                    }
                                    event.ext.put(KEY_OBSC, list.get(0));
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                })
                        .map(new Function<Event, IComponentized>() {
                            @Override
                            public IComponentized apply(Event event) throws Exception {
                                if(TextUtils.equals(name, ((IComponentized)event.object).getName())){
                                    return (IComponentized) event.object;
                                }else{
                                    return (IComponentized) event.ext.get(KEY_OBSC);
                                }
                            }
                        })).take(1);
        result = result.doOnError(new ExceptionReporter("AbsComponent" + getName() + "observeComponentByName",false));
        return result;
    }

    /**
     * Same shape by type: this group if it is assignable, then current descendants in pre-order,
     * then the first matching didMount event. The event filter is built first, but it subscribes
     * only when the merged result does.
     */
    @Override
    public <T extends IComponentized> Observable<T> observeComponentByClass(final Class<T> clazz) {

        Observable<Event> events = mAllEvents.filter(new Predicate<Event>() {

            @Override
            public boolean test(Event event) throws Exception {
                if("event.base.frame.didMount".equals(event.name)){
                    if(clazz.isAssignableFrom(event.object.getClass())){
                        return true;
                    }else if(event.object instanceof AbsComponentGroup){
                        List<T> list = ((AbsComponentGroup) event.object).getComponentsByClass(clazz);
                        if(!CollectionUtil.isEmpty(list)){
                            if(event.ext == null){
                                event.ext = new HashMap<>();
                            }
                            event.ext.put(KEY_OBSC, list.get(0));
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        Observable<T> result = Observable.merge(clazz.isAssignableFrom(getClass())?Observable.just((T)this):Observable.<T>empty(),
                Observable.fromIterable(getComponentsByClass(clazz)),
                events.map(new Function<Event, T>() {
                    @Override
                    public T apply(Event event) throws Exception {
                        if(clazz.isAssignableFrom(event.object.getClass())){
                            return (T)event.object;
                        }else{
                            return (T) event.ext.get(KEY_OBSC);
                        }
                    }
                })).take(1);
        // The reporter only observes errors; each error still reaches the subscriber.
        result = result.doOnError(new ExceptionReporter("AbsComponent" + getName() + "observeComponentByClass",false));
        return result;
    }
}
