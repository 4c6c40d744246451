/*
 * Base for components that pass lifecycle calls and events on to a list of extensions and to
 * action rules read from the component info. onCreate must run first: it records the runtime
 * context, parses the extension names and action rules from JSON, and adds default extensions for
 * the concrete class. Each later lifecycle call dispatches a bubble event and then calls the
 * extensions in the order they were added. Notify and bubble events whose name matches a rule
 * trigger that rule's action through the action manager before the extensions see the event.
 */
package com.taobao.message.container.common.component;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.message.container.common.action.ActionBridge4Component;
import com.taobao.message.container.common.action.ActionInfo;
import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.common.custom.exception.ExceptionReporter;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.util.MDCPlugins;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class AbsComponent<PROPS> extends EventProcessor implements IComponentized<PROPS> {

    protected static final String TAG = "AbsComponent";

    protected PROPS mProps;
    /**
     * Action rules keyed by event name, which is the rule's when field; a later rule with the same
     * name replaces the earlier one.
     */
    private Map<String, ActionInfo> mActions = new HashMap<>();
    private RuntimeContext mRuntimeContext;
    private List<ActionBridge4Component> mActionBridges = new ArrayList<>();
    /**
     * Set by componentWillMount and never cleared, so a bridge added after that point is created
     * at once in addActionBridge.
     */
    private boolean willMountFlag;

    /**
     * combine with extension for adding action and other feature
     */
    private List<IComponentExtension> mExtensions = new ArrayList<>();

    private IComponentParent mParent;
    /**
     * When true, errors from extensions in will-mount, did-mount and will-unmount are reported
     * instead of thrown; it stays false in debug builds or when there is no config provider.
     */
    private boolean mExtensionCatchLifecycle = false;
    private String mId;

    @CallSuper
    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        this.mRuntimeContext = runtimeContext;
        // A component already assigned to the context is kept; only an unassigned context is
        // claimed by this one.
        if (runtimeContext.getComponent() == null) {
            runtimeContext.setComponent(this);
        }

        if (!Env.isDebug()) {
            ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
            if (configurableInfoProvider != null) {
                // Any value other than "0" turns catching on; the fallback "1" passed here means
                // it is on when the config holds no value.
                mExtensionCatchLifecycle = !"0".equals(configurableInfoProvider.getConfig("mpm_container_switch",
                        "ext_catchlifecycle", "1"));
            }
        }

        ComponentInfo componentInfo = mRuntimeContext.getComponentInfo();
        JSONArray exclusiveExtensions = null;
        if (componentInfo != null) {
            // init extension
            JSONArray extensions = JSON.parseArray(componentInfo.extensions);
            // Parsed before any extension is added because every addExtension call below filters
            // against it, including the default extensions.
            exclusiveExtensions = JSON.parseArray(componentInfo.exclusiveExtensions);
            if(extensions != null) {
                for (int i = 0; i < extensions.size(); i++) {
                    String extStr = extensions.getObject(i, String.class);
                    if (!TextUtils.isEmpty(extStr)) {
                        // A null result is ignored by addExtension.
                        IComponentExtension childExtension = ComponentExtensionManager.instance().getExtension(extStr);
                        addExtension(childExtension, exclusiveExtensions);
                    }
                }
            }

            // init action
            JSONArray actionArray = JSON.parseArray(componentInfo.actions);
            if (actionArray != null) {
                for (int i = 0; i < actionArray.size(); i++) {
                    ActionInfo actionInfo = actionArray.getObject(i, ActionInfo.class);
                    if (actionInfo != null) {
                        MessageLog.d("MDC_TAG", "addAction: " + actionInfo.action);
                        // The rule is stored under when, the event name that triggers it, and
                        // action is what gets called.
                        mActions.put(actionInfo.when, actionInfo);
                    }
                }
            }
        }
        // Default extensions are found by the concrete class name, added after the configured ones
        // and passed through the same exclusive filter.
        List<IComponentExtension> defaultExtensions = ComponentExtensionManager.instance().getDefaultExtensions(getClass().getName());
        if (!CollectionUtil.isEmpty(defaultExtensions)) {
            for (IComponentExtension extension : defaultExtensions) {
                addExtension(extension, exclusiveExtensions);
            }
        }
    }

    @CallSuper
    @Override
    public void componentWillMount(PROPS props) {
        MDCPlugins.onWillMount(this);
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(21).point(1002).ext("name", this.getName(),"id", this.getId()).build());
        // The will-mount event is dispatched before mProps is replaced, so handlers that read
        // getProps still see the earlier value.
        this.dispatch(new BubbleEvent<>("event.base.frame.willMount", this));
        this.mProps = props;

        willMountFlag = true;

        // Bridges added before mounting are created here; bridges added later are created in
        // addActionBridge.
        for (ActionBridge4Component bridge : mActionBridges) {
            bridge.onCreate(this);
        }

        for (IComponentExtension extension : mExtensions) {
            if(mExtensionCatchLifecycle) {
                try {
                    extensionWillMountWithDelay(extension);
                } catch (Throwable e) {
                    ExceptionReporter.report("ext_componentWillMount", e, false, this);
                }
            }else {
                extensionWillMountWithDelay(extension);
            }
        }
    }

    private void extensionWillMountWithDelay(IComponentExtension extension){
        if(extension != null) {
            MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(21).point(1003).ext("name", extension.getName()).build());
            // With a positive delay, the extension's will-mount runs later, outside the try in
            // componentWillMount, so an error it throws then is not caught there.
            if(extension.delayInitTime() > 0){
                MDCUtil.postDelayed(() -> extension.componentWillMount(AbsComponent.this), extension.delayInitTime());
            }else{
                extension.componentWillMount(AbsComponent.this);
            }
        }
    }

    @CallSuper
    @Override
    public void componentDidMount() {
        MDCPlugins.onDidMount(this);
        this.dispatch(new BubbleEvent<>("event.base.frame.didMount", this));
        for (IComponentExtension extension : mExtensions) {
            if(mExtensionCatchLifecycle) {
                try {
                    extension.componentDidMount();
                }catch (Throwable e){
                    ExceptionReporter.report("ext_componentDidMount", e, false, this);
                }
            }else{
                extension.componentDidMount();
            }
        }
    }

    @CallSuper
    @Override
    public void componentWillUnmount() {
        MDCPlugins.onWillUnMount(this);
        for (ActionBridge4Component bridge : mActionBridges) {
            bridge.onDestroy();
        }
        // Bridges are destroyed and dropped before the unmount event is dispatched, so none of
        // them stays attached after this call.
        mActionBridges.clear();
        this.dispatch(new BubbleEvent<>("event.base.frame.unMount", this));
        for (IComponentExtension extension : mExtensions) {
            if(mExtensionCatchLifecycle) {
                try {
                    extension.componentWillUnmount();
                }catch (Throwable e){
                    ExceptionReporter.report("ext_componentUnMount", e, false, this);
                }
            }else {
                extension.componentWillUnmount();
            }
        }
        this.nodeClear();
    }

    @Override
    public void componentWillReceiveProps(PROPS props) {
        // Unlike the other lifecycle calls, errors from extensions here are never caught, and
        // mProps changes only after all extensions have run.
        this.dispatch(new BubbleEvent<>("event.base.frame.receiveProps", this));
        for (IComponentExtension extension : mExtensions) {
            extension.componentWillReceiveProps();
        }
        this.mProps = props;
    }

    public boolean isCore() {
        return false;
    }

    @Override
    public Map<String, Object> getSnapshot() {
        return new HashMap<>(0);
    }

    @Override
    public RuntimeContext getRuntimeContext() {
        return this.mRuntimeContext;
    }

    @CallSuper
    @Override
    public void onReceive(NotifyEvent<?> event) {
        // Notify event data is passed to the action as it is, while handleEvent merges it into the
        // runtime parameters.
        if (mActions.containsKey(event.name)) {
            ActionInfo actionInfo = mActions.get(event.name);
            ActionManager.instance().callAction(actionInfo.action, event.data);
        }
        for (IComponentExtension extension : mExtensions) {
            extension.onReceive(event);
        }
    }

    @CallSuper
    @Override
    public boolean intercept(BubbleEvent<?> event) {
        // The id is set only if none is set yet, so the first component that intercepts the event
        // keeps its id on it.
        if (event != null && TextUtils.isEmpty(event.sourceId)) {
            event.sourceId = mId;
        }
        boolean intercept = false;
        // The first extension that returns true stops the loop, and the parent class's intercept
        // is then skipped.
        for (IComponentExtension extension : mExtensions) {
            if (extension.intercept(event)) {
                intercept = true;
                break;
            }
        }
        if (!intercept) {
            intercept = super.intercept(event);
        }
        return intercept;
    }

    @CallSuper
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        boolean consume = false;
        if (mActions.containsKey(event.name)) {
            ActionInfo actionInfo = mActions.get(event.name);
            // The action map starts from the runtime parameters, and event data then overrides
            // matching keys; params {a=1} with data {a=2,b=3} call the action with {a=2,b=3}.
            Map<String, Object> eventData = MDCUtil.bundle2Map(mRuntimeContext.getParam());
            if(event.data != null && event.data.size() >0){
                eventData.putAll(event.data);
            }
            ActionManager.instance().callAction(actionInfo.action, eventData);
            // A rule marked consume ends handling here, so neither the extensions nor the parent
            // class see the event; without that mark, the action still runs and handling goes on.
            if(actionInfo.consume){
                consume = true;
            }
        }
        if (consume) {
            return true;
        }
        for (IComponentExtension extension : mExtensions) {
            if (extension.handleEvent(event)) {
                consume = true;
                break;
            }
        }
        // The parent class's handler runs only when no rule and no extension consumed the event.
        return consume || super.handleEvent(event);
    }


    void assignParent(IComponentParent parent) {
        // A second parent is refused with a warning, and the first parent stays.
        if (mParent != null) {
            MessageLog.w(TAG, "!!!! component " + this + " being added, but it already has a parent");
        } else {
            mParent = parent;
        }
    }

    @Nullable
    public IComponentParent getParent() {
        return this.mParent;
    }

    public PROPS getProps() {
        return this.mProps;
    }

    /**
     * get the list of extension names
     */
    public List<String> getExtensionNames() {
        List<String> extensions = new ArrayList<>();
        for (IComponentExtension extension : mExtensions) {
            extensions.add(extension.getName());
        }
        return extensions;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        // An empty id is ignored, so the previous id stays in place.
        if(!TextUtils.isEmpty(id)) {
            this.mId = id;
        }
    }

    public void addAcion(String when, ActionInfo actionInfo) {
        if(!TextUtils.isEmpty(when) && actionInfo != null){
            mActions.put(when, actionInfo);
        }
    }

    public void addActionBridge(ActionBridge4Component actionBridge4Component) {
        if(actionBridge4Component != null) {
            mActionBridges.add(actionBridge4Component);
            if(willMountFlag) {
                actionBridge4Component.onCreate(this);
            }
        }
    }

    /**
     * Adds the extension without the exclusive filter and calls its onCreate at once with the
     * current runtime context, which is null before this component's onCreate has run.
     */
    public void addExtension(IComponentExtension extension) {
        if(extension != null) {
            MessageLog.d("MDC_TAG", "addExtension: " + extension.getName());
            mExtensions.add(extension);
            extension.onCreate(getRuntimeContext());
        }
    }

    private void addExtension(IComponentExtension extension, JSONArray exclusiveExtensions) {
        if(extension != null) {
            // An extension whose name is in the exclusive list is dropped. An extension set that
            // is not itself excluded is handed a copy of the excluded names.
            if(!CollectionUtil.isEmpty(exclusiveExtensions)) {
                //exclusive extensions
                if(exclusiveExtensions.contains(extension.getName())){
                   return;
                }else if(extension instanceof ComponentExtensionSet){
                    ((ComponentExtensionSet) extension).exclusiveExtensions(new HashSet<>(exclusiveExtensions));
                }
            }
            addExtension(extension);
        }
    }
}
