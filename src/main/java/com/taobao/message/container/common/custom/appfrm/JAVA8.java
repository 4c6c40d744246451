package com.taobao.message.container.common.custom.appfrm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.Observable;

/**
 * Java 8 style collection helpers for code that targets older Android: each one takes a null or
 * empty collection as empty.
 */
public class JAVA8 {

    public interface Consumer<T> {
        void accept(T t);
    }

    public interface Function<T, R> {
        R apply(T t);
    }

    public interface Predicate<T> {
        boolean test(T t);
    }

    public static <T> void forEach(Collection<T> collection, Consumer<? super T> consumer) {
        if (collection != null) {
            for (T t : collection) {
                consumer.accept(t);
            }
        }
    }

    /**
     * Applies the function to each item now, in order, and hands each result back as a one-value
     * observable, so the results can be zipped.
     */
    public static <T, R> List<Observable<R>> map(Collection<T> collection, Function<? super T, ? extends R> function) {
        List<Observable<R>> result = new ArrayList<>();
        if (collection != null) {
            for (T t : collection) {
                result.add(Observable.<R>just(function.apply(t)));
            }
        }
        return result;
    }

    public static <T> List<T> filter(Collection<T> collection, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        if (collection != null) {
            for (T t : collection) {
                if (predicate.test(t)) {
                    result.add(t);
                }
            }
        }
        return result;
    }
}
