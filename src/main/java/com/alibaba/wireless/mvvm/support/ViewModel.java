package com.alibaba.wireless.mvvm.support;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.model.ValueXPath;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * A view model over a data object (map, list or bean): each "$path" a layout binds is a field read
 * from the data, and writing it writes the data. New data is announced on the view model's bus.
 */
public class ViewModel implements IViewModel {
    protected Object dataModel;
    private EventBus eventBus;
    private final Map<String, IObserableField> fields = new HashMap<String, IObserableField>();

    public ViewModel() {
    }

    public Object getDataModel() {
        return dataModel;
    }

    /**
     * The data that paths are read from.
     */
    protected Object getRoot() {
        return dataModel;
    }

    @Override
    public IObserableField getValue(String xpath) {
        if (xpath == null) {
            return null;
        }
        synchronized (fields) {
            IObserableField field = fields.get(xpath);
            if (field == null) {
                ValueXPath valueXPath = new ValueXPath(xpath);
                field = valueXPath.isNeedParse() ? new PathField(valueXPath) : new OBField<Object>(valueXPath.value());
                fields.put(xpath, field);
            }
            return field;
        }
    }

    @Override
    public synchronized EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new EventBus();
        }
        return eventBus;
    }

    @Override
    public void updateData(Object data) {
        this.dataModel = data;
        notifySyncManager();
    }

    @Override
    public Map<String, IObserableField> buildObservableFields() {
        synchronized (fields) {
            return new HashMap<String, IObserableField>(fields);
        }
    }

    @Override
    public void forceSync() {
        notifySyncManager();
    }

    @Override
    public void notifySyncManager() {
        getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
    }

    /**
     * A field that reads its path from the current data each time, and writes into it.
     */
    private class PathField extends OBField<Object> {
        private final ValueXPath path;

        PathField(ValueXPath path) {
            this.path = path;
        }

        @Override
        public Object get() {
            return path.resolve(getRoot());
        }

        @Override
        public void set(Object t) {
            List<String> segments = path.getSegments();
            if (segments.isEmpty()) {
                return;
            }
            Object parent = getRoot();
            for (int i = 0; i < segments.size() - 1 && parent != null; i++) {
                parent = new ValueXPath("$" + segments.get(i)).resolve(parent);
            }
            if (parent == null) {
                return;
            }
            String key = segments.get(segments.size() - 1);
            if (!write(parent, key, t)) {
                return;
            }
            value = t;
            setChanged();
            notifyDataChange();
            resetTag();
        }

        private boolean write(Object parent, String key, Object t) {
            if (parent instanceof ViewModelPOJO) {
                IObserableField own = (IObserableField) ((ViewModelPOJO) parent).getObFields().get("$" + key);
                if (own != null) {
                    own.set(t);
                    return true;
                }
                parent = ((ViewModelPOJO) parent).getPojo();
                if (parent == null) {
                    return false;
                }
            }
            if (parent instanceof Map) {
                ((Map) parent).put(key, t);
                return true;
            }
            if (parent instanceof List) {
                List list = (List) parent;
                try {
                    int i = Integer.parseInt(key);
                    if (i >= 0 && i < list.size()) {
                        list.set(i, t);
                        return true;
                    }
                } catch (NumberFormatException ignored) {
                }
                return false;
            }
            for (Class c = parent.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(key);
                    field.setAccessible(true);
                    Object current = field.get(parent);
                    if (current instanceof IObserableField) {
                        ((IObserableField) current).set(t);
                    } else {
                        field.set(parent, t);
                    }
                    return true;
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }
}
