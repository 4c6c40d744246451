// Stand-in for the data binding runtime's ObservableArrayMap (androidx.databinding): an ArrayMap
// that tells its callbacks which key changed.
package androidx.databinding;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableArrayMap<K, V> extends ArrayMap<K, V> implements ObservableMap<K, V> {
    private final List<OnMapChangedCallback<? extends ObservableMap<K, V>, K, V>> mCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnMapChangedCallback(OnMapChangedCallback<? extends ObservableMap<K, V>, K, V> callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeOnMapChangedCallback(OnMapChangedCallback<? extends ObservableMap<K, V>, K, V> callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public V put(K key, V value) {
        V old = super.put(key, value);
        notifyChange(key);
        return old;
    }

    @Override
    public V removeAt(int index) {
        K key = keyAt(index);
        V old = super.removeAt(index);
        notifyChange(key);
        return old;
    }

    @Override
    public V setValueAt(int index, V value) {
        K key = keyAt(index);
        V old = super.setValueAt(index, value);
        notifyChange(key);
        return old;
    }

    @Override
    public void clear() {
        boolean wasEmpty = isEmpty();
        super.clear();
        if (!wasEmpty) {
            notifyChange(null);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifyChange(Object key) {
        for (OnMapChangedCallback callback : mCallbacks) {
            callback.onMapChanged(this, key);
        }
    }
}
