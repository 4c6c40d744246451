package com.taobao.message.container.dynamic.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.protocol.OpenContext;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes components through the bound container (which creates the classes registered in
 * ClassPool), whose id is its biz id, and keeps each under its name and biz id until it is polled. A component injected
 * by the page is handed out, once, for the first request of its name.
 */
public class ComponentFactory implements IComponentFactory {
    private final Context mContext;
    private final Map<String, IComponentized> mMemory = new HashMap<>();
    private final Map<String, IComponentized> mInjected = new HashMap<>();
    private OpenContext mOpenContext;

    public ComponentFactory(Context context) {
        mContext = context;
    }

    @Override
    public void bindOpenContext(OpenContext openContext) {
        mOpenContext = openContext;
    }

    @Override
    public Observable<IComponentized> getComponent(String name) {
        return getComponent(name, null);
    }

    @Override
    public Observable<IComponentized> getComponent(final String name, final String biz) {
        return Observable.fromCallable(() -> {
            IComponentized component = getComponentFromMemory(name, biz);
            if (component == null) {
                synchronized (mMemory) {
                    component = mInjected.remove(name);
                    if (component != null) {
                        mMemory.put(key(name, biz), component);
                    }
                }
            }
            if (component == null) {
                component = mOpenContext == null ? null : mOpenContext.createComponent(name);
                if (component == null) {
                    throw new IllegalArgumentException("no component registered as " + name);
                }
                if (component instanceof AbsComponent) {
                    ((AbsComponent) component).setId(biz);
                }
                synchronized (mMemory) {
                    mMemory.put(key(name, biz), component);
                }
            }
            return component;
        });
    }

    @Override
    public Observable<IComponentized> getComponent(@NonNull ComponentInfo componentInfo) {
        // A component made from a description is created in the container with that description and
        // the container's parameters (its extensions read them as they are created).
        return getComponent(componentInfo.name, componentInfo.bizId).doOnNext(component -> {
            if (component.getRuntimeContext() == null) {
                component.onCreate(new RuntimeContext(mOpenContext, mOpenContext.getParam(), componentInfo));
            }
        });
    }

    @Override
    public void injectComponent(IComponentized component) {
        injectComponent(component, component.getName());
    }

    @Override
    public void injectComponent(IComponentized component, String name) {
        synchronized (mMemory) {
            mInjected.put(name, component);
        }
    }

    @Override
    public IComponentized getComponentFromMemory(String name) {
        return getComponentFromMemory(name, null);
    }

    @Override
    public IComponentized getComponentFromMemory(String name, String biz) {
        synchronized (mMemory) {
            return mMemory.get(key(name, biz));
        }
    }

    @Override
    public IComponentized pollComponentFromMemory(String name) {
        return pollComponentFromMemory(name, null);
    }

    @Override
    public IComponentized pollComponentFromMemory(String name, String biz) {
        synchronized (mMemory) {
            return mMemory.remove(key(name, biz));
        }
    }

    private static String key(String name, String biz) {
        return biz == null ? name : name + "#" + biz;
    }
}
