// Stand-in for the Weex SDK (com.taobao.weex): a native component of a page. It makes its host
// view when first asked, sets attributes through its @WXComponentProp methods, keeps the events
// the page listens to and fires them to its instance.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.util.SizeF;
import android.view.View;

import com.taobao.weex.IWXActivityStateListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.action.BasicComponentData;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

public abstract class WXComponent<T extends View> implements IWXActivityStateListener {
    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mData;
    private T mHost;
    private boolean mDestroyed;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mData = basicComponentData;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, instance == null ? null : instance.getInstanceId(), isLazy, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    protected void onHostViewInitialized(T host) {
    }

    /** A click on the component's host view. */
    public interface OnClickListener {
        void onHostViewClick();
    }

    /** Makes the host view. */
    protected void initView() {
        if (mHost == null && getContext() != null) {
            mHost = initComponentHostView(getContext());
        }
    }

    /** Makes the host view on first use. */
    public T getHostView() {
        if (mHost == null && !mDestroyed && getContext() != null) {
            initView();
            if (mHost != null) {
                onHostViewInitialized(mHost);
            }
        }
        return mHost;
    }

    public View getRealView() {
        return getHostView();
    }

    @Deprecated
    public T getView() {
        return getHostView();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public BasicComponentData getBasicComponentData() {
        return mData;
    }

    public String getRef() {
        return mData == null ? null : mData.getRef();
    }

    public WXAttr getAttrs() {
        return mData == null ? new WXAttr() : mData.getAttrs();
    }

    public Object getAttrByKey(String key) {
        return getAttrs().get(key);
    }

    /** No layout engine runs here: every component sits at its parent's origin with no size. */
    public SizeF getLayoutSize() {
        return new SizeF(0, 0);
    }

    public float getAbsoluteX() {
        return 0;
    }

    public float getAbsoluteY() {
        return 0;
    }

    public float getCSSLayoutLeft() {
        return 0;
    }

    public float getCSSLayoutTop() {
        return 0;
    }

    public Map<String, Object> getStyles() {
        return mData == null ? new java.util.HashMap<>() : mData.getStyles();
    }

    public Set<String> getEvents() {
        return mData == null ? new java.util.HashSet<>() : mData.getEvents();
    }

    /** Sets an attribute through the @WXComponentProp method of that name; false when there is none. */
    protected boolean setProperty(String key, Object param) {
        for (Class<?> c = getClass(); c != null && c != WXComponent.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
                if (prop != null && prop.name().equals(key) && m.getParameterTypes().length == 1) {
                    try {
                        m.setAccessible(true);
                        m.invoke(this, convert(param, m.getParameterTypes()[0]));
                        return true;
                    } catch (ReflectiveOperationException | IllegalArgumentException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        String s = value.toString();
        if (type == String.class) {
            return s;
        }
        if (type == int.class || type == Integer.class) {
            return (int) Double.parseDouble(s);
        }
        if (type == float.class || type == Float.class) {
            return Float.parseFloat(s);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(s);
        }
        return value;
    }

    public void setBackgroundColor(String color) {
        T host = getHostView();
        if (host != null && color != null) {
            host.setBackgroundColor(com.taobao.weex.utils.WXResourceUtils.getColor(color, 0));
        }
    }

    public void addEvent(String type) {
        getEvents().add(type);
    }

    protected void removeEventFromView(String type) {
    }

    public boolean containsEvent(String type) {
        return getEvents().contains(type);
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        if (mInstance != null) {
            mInstance.fireEvent(getRef(), type, params);
        }
    }

    public void addClickListener(final OnClickListener listener) {
        addClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHostViewClick();
            }
        });
    }

    public void addClickListener(View.OnClickListener listener) {
        T host = getHostView();
        if (host != null) {
            host.setOnClickListener(listener);
        }
    }

    /** Asks the instance to pass on the activity's resume, pause, stop and destroy. */
    public void registerActivityStateListener() {
        if (mInstance != null) {
            mInstance.registerActivityStateListener(this);
        }
    }

    /** "visible" shows the host view, anything else hides it. */
    public void setVisibility(String visibility) {
        T host = getHostView();
        if (host != null) {
            host.setVisibility("hidden".equals(visibility) ? View.GONE : View.VISIBLE);
        }
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
        mDestroyed = true;
        mHost = null;
    }
}
