package com.alibaba.wireless.mvvm.support;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.SyncManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Inflates a layout and binds it to a view model. A view is bound through the attributes it
 * carries in the namespace {@link #NAMESPACE}: "text", "src", "itemData"... hold a "$path" into
 * the view model or a literal, "onClick", "openUrl"... name the event the view posts on the view
 * model's bus. For example {@code <TextView bind:text="$title" bind:onClick="goDetail"/>} with
 * {@code xmlns:bind="http://schemas.alibaba.com/mvvm"}.
 */
public class BindSupport {
    public static final String NAMESPACE = "http://schemas.alibaba.com/mvvm";

    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    private static final BindSupport INSTANCE = new BindSupport();

    private final List<BindHooker> hookers = new ArrayList<BindHooker>();

    /**
     * Told of each view that has been bound.
     */
    public interface BindHooker {
        void hook(BindContext bindContext, View view);
    }

    public static BindSupport instance() {
        return INSTANCE;
    }

    public synchronized void registerHooker(BindHooker hooker) {
        hookers.add(hooker);
    }

    public View bind(Activity activity, int layoutId, IViewModel viewModel) {
        return bind(new BindContext(activity, activity), layoutId, viewModel);
    }

    public View bind(Fragment fragment, int layoutId, IViewModel viewModel) {
        return bind(new BindContext(fragment, fragment.getActivity()), layoutId, viewModel);
    }

    public View bind(BindContext bindContext, int layoutId, IViewModel viewModel) {
        return bind(bindContext, layoutId, viewModel, true);
    }

    /**
     * With override the view host is subscribed to the view model's bus, so the events of the
     * bound views reach it; a header or footer bound into an area already bound passes false.
     */
    public View bind(BindContext bindContext, int layoutId, IViewModel viewModel, boolean override) {
        return bind(bindContext, layoutId, viewModel, null, override);
    }

    /**
     * Inflates with parent's layout params (not attached), as list items need.
     */
    public View bind(BindContext bindContext, int layoutId, IViewModel viewModel, ViewGroup parent, boolean override) {
        bindContext.iViewModel = viewModel;
        LayoutInflater inflater = LayoutInflater.from(bindContext.context).cloneInContext(bindContext.context);
        final LayoutInflater.Factory2 original = inflater.getFactory2();
        final Map<View, Map<String, String>> found = new LinkedHashMap<View, Map<String, String>>();
        final LayoutInflater creator = inflater;
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                Map<String, String> bindings = readBindings(attrs);
                if (bindings.isEmpty()) {
                    return null;
                }
                View view = original == null ? null : original.onCreateView(parent, name, context, attrs);
                if (view == null) {
                    view = create(creator, name, context, attrs);
                }
                if (view != null) {
                    found.put(view, bindings);
                }
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        View root = inflater.inflate(layoutId, parent, false);
        if (override && bindContext.viewHost != null) {
            SyncManager.subscribe(viewModel.getEventBus(), bindContext.viewHost);
        }
        SyncManager.bind(root, found, bindContext);
        List<BindHooker> all;
        synchronized (this) {
            all = new ArrayList<BindHooker>(hookers);
        }
        for (BindHooker hooker : all) {
            hooker.hook(bindContext, root);
            for (View view : found.keySet()) {
                if (view != root) {
                    hooker.hook(bindContext, view);
                }
            }
        }
        return root;
    }

    private static Map<String, String> readBindings(AttributeSet attrs) {
        Map<String, String> bindings = new LinkedHashMap<String, String>();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (NAMESPACE.equals(attrs.getAttributeNamespace(i))) {
                bindings.put(attrs.getAttributeName(i), attrs.getAttributeValue(i));
            }
        }
        return bindings;
    }

    private static View create(LayoutInflater inflater, String name, Context context, AttributeSet attrs) {
        if (name.indexOf('.') >= 0) {
            try {
                return inflater.createView(context, name, null, attrs);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        for (String prefix : PREFIXES) {
            try {
                return inflater.createView(context, name, prefix, attrs);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }
}
