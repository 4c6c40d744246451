/*
 * Builds container components and mounts them. createComponent returns an Observable that loads a
 * ComponentInfo through LoadComponentTransformer into a RuntimeContext. It then hands the loaded
 * component to activeComponent, which runs the mount lifecycle with the given props. The Activity
 * and Fragment overloads only wrap the host and page id in a DynamicContainer and reuse the
 * OpenContext path.
 */
package com.taobao.message.container.dynamic.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.ComponentStub;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.LoadComponentTransformer;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ComponentUtil {
    private static final String TAG = "ComponentUtil";
    
    /**
     * Throwing here stops the class from being instantiated, even through reflection.
     */
    private ComponentUtil() throws IllegalAccessException {
        throw new IllegalAccessException("util class");
    }
    
    /**
     * Calls componentWillMount first. A ComponentStub stops there; any other component also gets
     * its view built by getUIView before componentDidMount, so the view exists when the mount
     * callback runs. A null component is only logged.
     */
    public static <PROPS> void activeComponent(IComponentized<PROPS> launchComponent, PROPS iProps){
        if(launchComponent == null){
            MessageLog.e(TAG, "launch component is null!!!");
            return;
        }
        launchComponent.componentWillMount(iProps);
        if(!(launchComponent instanceof ComponentStub)){
            launchComponent.getUIView();
            launchComponent.componentDidMount();
        }
    }

    public static Observable<IComponentized> createComponent(ComponentInfo componentInfo, OpenContext openContext, Object iProps){
        // Missing info or context yields an error Observable instead of a thrown exception, so the
        // failure reaches the subscriber.
        if(componentInfo == null || openContext == null){
            return Observable.error(new RuntimeException("activeComponent parameters NPE!!!"));
        }
        return Observable.just(componentInfo).compose(new LoadComponentTransformer(openContext))
                .map(new Function<RuntimeContext, IComponentized>() {
            @Override
            public IComponentized apply(RuntimeContext context) throws Exception {
                IComponentized component = context.getComponent();
                activeComponent(component, iProps);
                return context.getComponent();
            }
        });
    }

    public static Observable<IComponentized> createComponent(ComponentInfo componentInfo, Activity activity, Object iProps, String pageId){
        return createComponent(componentInfo, new DynamicContainer(activity, pageId), iProps);
    }

    public static Observable<IComponentized> createComponent(ComponentInfo componentInfo, Fragment fragment, Object iProps, String pageId){
        return createComponent(componentInfo, new DynamicContainer(fragment, pageId), iProps);
    }
}
