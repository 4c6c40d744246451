/*
 * An extension that aggregates the extensions named by registerExtensions, which are resolved
 * through ComponentExtensionManager and driven through the same lifecycle. Names in the exclusive
 * set are removed before lookup, and the set is handed down to nested sets so they can filter
 * their own names too. Whether it is handed down in onCreate or in componentWillMount depends on a
 * business config switch. Lifecycle calls and notifications go to every child after the superclass
 * runs. Bubble events are offered to children first and stop at the first one that returns true.
 */
package com.taobao.message.container.common.component;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class ComponentExtensionSet<C extends AbsComponent> extends ComponentExtension<C> {

    /**
     * Filled in onCreate, in the iteration order of the registered set; names the manager cannot
     * resolve are skipped.
     */
    private List<IComponentExtension> mExtensions =  new ArrayList<IComponentExtension>();

    private Set<String> mExclusiveExtensions;

    /**
     * Read once at construction, with "1" as the default. When on, exclusions are passed to nested
     * sets in onCreate, before their own onCreate; when off, they are passed in
     * componentWillMount.
     */
    private boolean exclusiveSwitch = "1".equals(ConfigCenterManager.getBusinessConfig("exclusiveSwitch","1"));

    public abstract Set<String> registerExtensions();

    /**
     * Must be called before onCreate for this set's own registered names to be filtered.
     */
    public void exclusiveExtensions(Set<String> exclusiveExtensions){
        mExclusiveExtensions = exclusiveExtensions;
    }

    @CallSuper
    @Override
    public void onCreate(OpenContext openContext) {
        super.onCreate(openContext);
        Set<String> exts = registerExtensions();
        if(exts!=null && !CollectionUtil.isEmpty(mExclusiveExtensions)){
            // removeAll mutates the set returned by registerExtensions, so it must be mutable. For
            // example, registered {a, b, c} with exclusive {b} resolves only a and c.
            exts.removeAll(mExclusiveExtensions);
        }
        if(exts!=null && exts.size()>0){
            for(String name :exts){
                IComponentExtension extension = ComponentExtensionManager.instance().getExtension(name);
                if(extension!=null){
                    mExtensions.add(extension);
                }
            }
        }

        // Nested sets get the exclusions before their onCreate runs, so they drop excluded names
        // during their own lookup.
        for(IComponentExtension extension :mExtensions){
            if(exclusiveSwitch && extension instanceof ComponentExtensionSet && !CollectionUtil.isEmpty(mExclusiveExtensions)){
                ((ComponentExtensionSet)extension).exclusiveExtensions(mExclusiveExtensions);
            }
            extension.onCreate(openContext);
        }
    }

    @CallSuper
    @Override
    public void componentWillMount(@NonNull C component) {
        super.componentWillMount(component);
        for(IComponentExtension extension :mExtensions){
            if(!exclusiveSwitch && extension instanceof ComponentExtensionSet && !CollectionUtil.isEmpty(mExclusiveExtensions)){
                ((ComponentExtensionSet)extension).exclusiveExtensions(mExclusiveExtensions);
            }
            // A positive delay posts the child's componentWillMount through MDCUtil, so it may run
            // after this set's later lifecycle calls have already reached that child.
            if(extension.delayInitTime()>0){
                MDCUtil.postDelayed(() -> extension.componentWillMount(component),extension.delayInitTime());
            }else {
                extension.componentWillMount(component);
            }

        }
    }

    @CallSuper
    @Override
    public void componentDidMount() {
        super.componentDidMount();
        for(IComponentExtension extension :mExtensions){
            extension.componentDidMount();
        }
    }

    @CallSuper
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        for(IComponentExtension extension :mExtensions){
            extension.componentWillUnmount();
        }
    }

    @CallSuper
    @Override
    public void componentWillReceiveProps() {
        super.componentWillReceiveProps();
        for(IComponentExtension extension :mExtensions){
            extension.componentWillReceiveProps();
        }
    }

    @CallSuper
    @Override
    public boolean intercept(BubbleEvent<?> bubbleEvent) {
        for(IComponentExtension extension :mExtensions){
            // the first extension that intercepts stops the dispatch
            if(extension.intercept(bubbleEvent)){
                return true;
            }
        }
        // The superclass is consulted only when no child intercepts.
        return super.intercept(bubbleEvent);
    }

    @CallSuper
    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        for(IComponentExtension extension :mExtensions){
            // the first extension that handles the event stops the dispatch
            if(extension.handleEvent(bubbleEvent)){
                return true;
            }
        }
        // The superclass handles the event only when no child has.
        return super.handleEvent(bubbleEvent);
    }

    @CallSuper
    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        super.onReceive(notifyEvent);
        for(IComponentExtension extension :mExtensions){
            extension.onReceive(notifyEvent);
        }
    }

}
