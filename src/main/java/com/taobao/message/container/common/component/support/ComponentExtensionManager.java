package com.taobao.message.container.common.component.support;

import com.taobao.message.container.common.component.IComponentExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The component extensions by name, and those every component of a class gets by default.
 */
public class ComponentExtensionManager {
    private static final ComponentExtensionManager sInstance = new ComponentExtensionManager();

    private final Map<String, IComponentExtension> mExtensions = new ConcurrentHashMap<>();
    private final Map<String, List<IComponentExtension>> mDefaults = new ConcurrentHashMap<>();

    public static ComponentExtensionManager instance() {
        return sInstance;
    }

    public void addExtension(IComponentExtension extension) {
        if (extension != null) {
            mExtensions.put(extension.getName(), extension);
        }
    }

    public IComponentExtension getExtension(String name) {
        return name == null ? null : mExtensions.get(name);
    }

    public void addDefaultExtension(String componentClassName, IComponentExtension extension) {
        List<IComponentExtension> list = mDefaults.get(componentClassName);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mDefaults.put(componentClassName, list);
        }
        list.add(extension);
    }

    public List<IComponentExtension> getDefaultExtensions(String componentClassName) {
        List<IComponentExtension> list = mDefaults.get(componentClassName);
        return list == null ? new ArrayList<IComponentExtension>() : new ArrayList<>(list);
    }
}
