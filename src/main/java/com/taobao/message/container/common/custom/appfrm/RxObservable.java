/*
 * Adapts Android data binding observables to RxJava Observables. Each factory uses
 * Observable.create: on subscribe it registers a change callback on the source and forwards each
 * notification as an item while the subscriber is not disposed. It also hands the emitter a
 * Disposable that unregisters the callback, so disposing the subscription stops the source from
 * holding it. Every subscriber gets its own callback, and nothing is emitted at subscribe time,
 * only the changes that follow. The transform2 overloads build on transform to emit the current
 * value or a richer list event.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableByte;
import androidx.databinding.ObservableChar;
import androidx.databinding.ObservableDouble;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;
import androidx.databinding.ObservableLong;
import androidx.databinding.ObservableMap;
import androidx.databinding.ObservableShort;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class RxObservable {

    /**
     * Emits a Field that pairs the changed observable with the property id from the callback, once
     * per change notification.
     */
    public static <T extends androidx.databinding.Observable> Observable<Field<T>> transform(T observable) {
        return Observable.create(emitter -> {
            androidx.databinding.Observable.OnPropertyChangedCallback callback = new androidx.databinding.Observable.OnPropertyChangedCallback() {
                @Override public void onPropertyChanged(androidx.databinding.Observable observable, int propertyId) {
                    // Guards against a notification that arrives after the subscriber disposed but
                    // before the callback is removed.
                    if (!emitter.isDisposed()) {
                        Field<T> event = new Field<>((T)observable, propertyId);
                        emitter.onNext(event);
                    }
                }
            };
            observable.addOnPropertyChangedCallback(callback);
            // Called when the subscriber disposes; removing the callback stops further
            // notifications and lets the source drop its reference to the emitter.
            emitter.setDisposable(new Disposable() {
                @Override
                public void dispose() {
                    observable.removeOnPropertyChangedCallback(callback);
                }

                @Override
                public boolean isDisposed() {
                    return false;
                }
            });
        });
    }

    /**
     * Maps each change of a generic field to the value it holds at emission time. The property id
     * is ignored, so every notification yields an item. If the field holds null, map's null result
     * ends the stream with a NullPointerException error.
     */
    public static <T> Observable<T> transform2(ObservableField<T> observable) {
        Observable<Field<ObservableField<T>>> observable2 = transform(observable);
        return observable2.map(observableField -> observableField.getField().get());
    }

    /**
     * Each primitive holder follows the same pattern: the value read at notification time is
     * boxed, so an ObservableInt changed from 3 to 7 emits Integer 7.
     */
    public static Observable<Boolean> transform2(ObservableBoolean observable) {
        Observable<Field<ObservableBoolean>> observable2 = transform(observable);
        return observable2.map(observableField -> observableField.getField().get());
    }


    public static Observable<Byte> transform2(ObservableByte observable) {
        Observable<Field<ObservableByte>> observable2 = transform(observable);
        return observable2.map(observableField -> observableField.getField().get());
    }

    public static Observable<Character> transform2(ObservableChar observable) {
        Observable<Field<ObservableChar>> observable2 = transform(observable);
        return observable2.map(observableField -> observableField.getField().get());
    }

    public static Observable<Double> transform2(ObservableDouble observable) {
        Observable<Field<ObservableDouble>> observable2 = transform(observable);
        return observable2.map(observableField -> observableField.getField().get());
    }

    public static Observable<Float> transform2(ObservableFloat observable) {
        Observable<Field<ObservableFloat>> observable2 = transform(observable);
        return observable2.map(observableField -> observableField.getField().get());
    }

    public static Observable<Integer> transform2(ObservableInt observable) {
        Observable<Field<ObservableInt>> observable2 = transform(observable);
        return observable2.map(observableField -> observableField.getField().get());
    }

    public static Observable<Short> transform2(ObservableShort observable) {
        Observable<Field<ObservableShort>> observable2 = transform(observable);
        return observable2.map(observableField -> observableField.getField().get());
    }

    public static Observable<Long> transform2(ObservableLong observable) {
        Observable<Field<ObservableLong>> observable2 = transform(observable);
        return observable2.map(observableField -> observableField.getField().get());
    }

    /**
     * Emits one ListChangedEvent per callback with the arguments (list, kind, start, count,
     * target), and unused slots are -1. The kinds used here are insert 0, move 1, range change and
     * whole-list change 2, and removal 3. For example, inserting three items at index 5 emits
     * (list, 0, 5, 3, -1), and moving two items from 4 to 9 emits (list, 1, 4, 2, 9).
     */
    public static <T> Observable<ListChangedEvent<T>> transform2(ObservableList<T> observable) {
        return Observable.create(subscriber -> {
            ObservableList.OnListChangedCallback callback = new ObservableList.OnListChangedCallback() {
                // All callbacks share this helper, so each one drops events once the subscriber is
                // disposed.
                private void next(ListChangedEvent<T> event){
                    if (!subscriber.isDisposed()) {
                        subscriber.onNext(event);
                    }
                }

                @Override public void onChanged(ObservableList list) {
                    // A whole-list change carries no range, so start and count are -1.
                    next(new ListChangedEvent<>(list,2,-1,-1,-1));
                }

                @Override public void onItemRangeChanged(ObservableList list, int positionStart,
                                                         int itemCount) {
                    next(new ListChangedEvent<>(list,2,positionStart,itemCount,-1));
                }

                @Override public void onItemRangeInserted(ObservableList list, int positionStart,
                                                          int itemCount) {
                    next(new ListChangedEvent<>(list,0,positionStart,itemCount,-1));
                }

                @Override public void onItemRangeMoved(ObservableList list, int fromPosition,
                                                       int toPosition, int itemCount) {
                    // A move puts the source position in the start slot and the destination in the
                    // last slot, unlike the other callbacks.
                    next(new ListChangedEvent<>(list,1,fromPosition,itemCount,toPosition));
                }

                @Override public void onItemRangeRemoved(ObservableList list, int positionStart,
                                                         int itemCount) {
                    next(new ListChangedEvent<>(list,3,positionStart,itemCount,-1));
                }
            };
            observable.addOnListChangedCallback(callback);
            subscriber.setDisposable(new Disposable() {
                @Override
                public void dispose() {
                    observable.removeOnListChangedCallback(callback);
                }

                @Override
                public boolean isDisposed() {
                    return false;
                }
            });
        });
    }

    /**
     * Coarse variant: every kind of list change, ranged or not, emits the list itself, so
     * subscribers must re-read its whole contents and get no position details.
     */
    public static <T> Observable<ObservableList<T>> transform(ObservableList<T> observable) {
        return Observable.create(subscriber -> {
            ObservableList.OnListChangedCallback callback = new ObservableList.OnListChangedCallback() {
                @Override public void onChanged(ObservableList list) {
                    if (!subscriber.isDisposed()) {
                        subscriber.onNext(list);
                    }
                }

                @Override public void onItemRangeChanged(ObservableList list, int positionStart,
                                                         int itemCount) {
                    // Delegates to onChanged so that the disposed check lives in one place.
                    onChanged(list);
                }

                @Override public void onItemRangeInserted(ObservableList list, int positionStart,
                                                          int itemCount) {
                    onChanged(list);
                }

                @Override public void onItemRangeMoved(ObservableList list, int fromPosition,
                                                       int toPosition, int itemCount) {
                    onChanged(list);
                }

                @Override public void onItemRangeRemoved(ObservableList list, int positionStart,
                                                         int itemCount) {
                    onChanged(list);
                }
            };
            observable.addOnListChangedCallback(callback);
            subscriber.setDisposable(new Disposable() {
                @Override
                public void dispose() {
                    observable.removeOnListChangedCallback(callback);
                }

                @Override
                public boolean isDisposed() {
                    return false;
                }
            });
        });
    }

    /**
     * Emits a MapChangedEvent with the map and the changed key for each change; the new value is
     * not captured here, only the sender and the key.
     */
    public static <K, V> Observable<MapChangedEvent<K, V>> transform(ObservableMap<K, V> observable) {
        return Observable.create(subscriber -> {
            final ObservableMap.OnMapChangedCallback<ObservableMap<K, V>, K, V> callback =
                    new ObservableMap.OnMapChangedCallback<ObservableMap<K, V>, K, V>() {
                        @Override public void onMapChanged(ObservableMap<K, V> sender, K key) {
                            if (!subscriber.isDisposed()) {
                                MapChangedEvent<K, V> event = new MapChangedEvent<>(sender, key);
                                subscriber.onNext(event);
                            }
                        }
                    };
            observable.addOnMapChangedCallback(callback);
            // Unregistering on dispose, as the other factories do, keeps the map from holding the
            // emitter after the subscriber leaves.
            subscriber.setDisposable(new Disposable() {
                @Override
                public void dispose() {
                    observable.removeOnMapChangedCallback(callback);
                }

                @Override
                public boolean isDisposed() {
                    return false;
                }
            });
        });
    }
}
