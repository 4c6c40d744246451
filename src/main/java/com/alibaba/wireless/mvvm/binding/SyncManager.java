package com.alibaba.wireless.mvvm.binding;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IObserableListField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.AnimateEvent;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.observable.Observable;
import com.alibaba.wireless.mvvm.observable.Observer;
import com.alibaba.wireless.mvvm.support.BindContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Keeps bound views in step with their view model: each bound view is synced whole when it is
 * bound and whenever its view model announces new data, and each attribute again when the field it
 * shows changes. REGISTER holds which sync serves which view class and event.
 */
public class SyncManager {
    public static final SyncRegister REGISTER = new SyncRegister();

    private static final Map<View, WeakReference<Binding>> BINDINGS = new WeakHashMap<View, WeakReference<Binding>>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Subscribes host to bus when it has event methods and is not yet subscribed.
     */
    public static void subscribe(EventBus bus, Object host) {
        try {
            if (!bus.isRegistered(host)) {
                bus.register(host);
            }
        } catch (RuntimeException noSubscriberMethods) {
            // a host without @Subscribe methods takes no events
        }
    }

    /**
     * Binds the views found in one inflated layout, keyed under its root.
     */
    public static void bind(View root, Map<View, Map<String, String>> views, BindContext bindContext) {
        final Binding binding = new Binding(bindContext);
        for (Map.Entry<View, Map<String, String>> entry : views.entrySet()) {
            binding.add(entry.getKey(), entry.getValue());
        }
        synchronized (BINDINGS) {
            BINDINGS.put(root, new WeakReference<Binding>(binding));
        }
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                binding.stop();
                synchronized (BINDINGS) {
                    WeakReference<Binding> current = BINDINGS.get(v);
                    if (current == null || current.get() != binding) {
                        return;
                    }
                }
                binding.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                binding.stop();
            }
        });
        binding.start();
    }

    /**
     * Points the views bound under root at another view model (a recycled list row) and syncs
     * them. Returns false when nothing is bound under root.
     */
    public static boolean rebind(View root, IViewModel viewModel, Integer position) {
        WeakReference<Binding> ref;
        synchronized (BINDINGS) {
            ref = BINDINGS.get(root);
        }
        Binding binding = ref == null ? null : ref.get();
        if (binding == null) {
            return false;
        }
        binding.stop();
        binding.context.iViewModel = viewModel;
        binding.context.position = position;
        binding.start();
        return true;
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * The bound views of one layout and the field observers they hold.
     */
    public static class Binding {
        final BindContext context;
        private final List<BoundView> views = new ArrayList<BoundView>();
        private final List<Observable> observed = new ArrayList<Observable>();
        private final List<Observer> observers = new ArrayList<Observer>();
        private EventBus bus;

        Binding(BindContext context) {
            this.context = context;
        }

        void add(View view, Map<String, String> bindings) {
            Map<String, String> attributes = new LinkedHashMap<String, String>();
            for (Map.Entry<String, String> binding : bindings.entrySet()) {
                IEventSync eventSync = REGISTER.getEventSync(binding.getKey());
                if (eventSync != null) {
                    eventSync.bindEvent(view, binding.getValue(), context);
                } else {
                    attributes.put(binding.getKey(), binding.getValue());
                }
            }
            IAttributesSync sync = REGISTER.findAttributeSync(view.getClass());
            if (sync == null || attributes.isEmpty()) {
                return;
            }
            BoundView bound = new BoundView(view, sync, new AttributeEvent(view, attributes));
            views.add(bound);
            sync.onCreateView(bound.event, context);
        }

        void start() {
            IViewModel viewModel = context.iViewModel;
            if (viewModel == null) {
                return;
            }
            bus = viewModel.getEventBus();
            subscribe(bus, this);
            for (BoundView bound : views) {
                for (Map.Entry<String, String> attribute : bound.event.getAttributes().entrySet()) {
                    ISyncToModel toModel = bound.sync.getSyncToModel(attribute.getKey());
                    if (toModel != null) {
                        toModel.bind(bound.view, attribute.getValue(), viewModel);
                    }
                    observe(bound, attribute.getKey(), attribute.getValue(), viewModel);
                }
            }
            syncAll();
        }

        void stop() {
            if (bus != null) {
                try {
                    bus.unregister(this);
                } catch (RuntimeException ignored) {
                }
            }
            for (int i = 0; i < observed.size(); i++) {
                observed.get(i).deleteObserver(observers.get(i));
            }
            observed.clear();
            observers.clear();
        }

        private void observe(final BoundView bound, final String attr, final String xpath, final IViewModel viewModel) {
            final ISyncToView toView = bound.sync.getSyncToView(attr);
            if (toView == null || xpath == null || !xpath.startsWith("$")) {
                return;
            }
            IObserableField field = viewModel.getValue(xpath);
            if (!(field instanceof Observable)) {
                return;
            }
            Observer observer = new Observer() {
                @Override
                public void update(Observable o, final Object arg) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            toView.syncToView(bound.view, xpath, viewModel, arg instanceof IObserableListField ? arg : null);
                        }
                    });
                }
            };
            ((Observable) field).addObserver(observer);
            observed.add((Observable) field);
            observers.add(observer);
        }

        void syncAll() {
            IViewModel viewModel = context.iViewModel;
            for (BoundView bound : views) {
                bound.sync.syncToView(bound.event, viewModel, null);
            }
        }

        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onEvent(LifecycleEvent event) {
            if (event.getAction() == LifecycleEvent.Action.ON_DATA_LOADED) {
                stop();
                start();
            }
        }

        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onEvent(AnimateEvent event) {
            for (BoundView bound : views) {
                if (bound.view == event.getView()) {
                    IAnimateSync sync = REGISTER.findAnimateSync(bound.view.getClass());
                    if (sync != null) {
                        sync.executeSync(event, context.iViewModel);
                    }
                }
            }
        }
    }

    static class BoundView {
        final View view;
        final IAttributesSync sync;
        final AttributeEvent event;

        BoundView(View view, IAttributesSync sync, AttributeEvent event) {
            this.view = view;
            this.sync = sync;
            this.event = event;
        }
    }
}
