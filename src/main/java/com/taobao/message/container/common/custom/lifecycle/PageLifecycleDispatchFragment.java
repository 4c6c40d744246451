/*
 * Turns a host's fragment lifecycle into PageLifecycle values. A fragment with no UI is added to a
 * FragmentManager under a fixed tag, and each of its lifecycle callbacks sends one value to a
 * PageLifecycleDispatcher. Callers get the fragment through attach and then subscribe by listener,
 * by Consumer or by Observable; every one of these delegates to the single dispatcher that the
 * fragment owns. On destroy the dispatcher first sends the destroy value and then drops all
 * subscribers. On detach, Fragment's child manager field is cleared by reflection.
 */
package com.taobao.message.container.common.custom.lifecycle;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;

public class PageLifecycleDispatchFragment extends Fragment {

    /**
     * Lookup key for attach, which reuses a fragment already registered under this tag instead of
     * adding a second one.
     */
    private static final String TAG = "LDFragment";

    private PageLifecycleDispatcher mDispatcher = new PageLifecycleDispatcher();

    /**
     * Returns the fragment found under TAG, or else adds a new one. The commit is asynchronous, so
     * a second attach made before the transaction runs may not find the first fragment by tag. An
     * IllegalStateException from the commit is swallowed.
     */
    public static PageLifecycleDispatchFragment attach(FragmentManager fragmentManager) {
        PageLifecycleDispatchFragment fragment = (PageLifecycleDispatchFragment) fragmentManager
                .findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PageLifecycleDispatchFragment();
            try {
                fragmentManager
                        .beginTransaction()
                        .add(fragment, TAG)
                        .commitAllowingStateLoss();
            } catch (IllegalStateException ignored) {
                // ignored; the new fragment is still returned
            }
        }
        return fragment;
    }

    /**
     * for rxjava observable style.
     */
    public Observable<PageLifecycle> getObservable() {
        return mDispatcher.getObservable();
    }

    /**
     * listener style.
     */
    public PageLifecycleDispatcher getDispatcher() {
        return mDispatcher;
    }

    /**
     * listener style.
     */
    public void addListener(OnPageLifecycleEventListener listener) {
        mDispatcher.add(listener);
    }

    /**
     * for rxjava subscribe consumer style.
     */
    public Disposable addConsumer(Consumer<PageLifecycle> consumer) {
        return mDispatcher.add(consumer);
    }

    /**
     * listener style.
     */
    public void remove(OnPageLifecycleEventListener listener) {
        mDispatcher.remove(listener);
    }

    /**
     * for rxjava, unsubscribe style.
     */
    public void remove(Disposable disposable) {
        mDispatcher.remove(disposable);
    }

    public void removeAll() {
        mDispatcher.removeAll();
    }

    public void dispatch(PageLifecycle lifecycle) {
        mDispatcher.dispatch(lifecycle);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets Fragment's private mChildFragmentManager to null. A missing field or an access
        // failure is rethrown as an unchecked RuntimeException from onDetach.
        Field childFragmentManager = null;
        try {
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PAGE_CREATE is sent before any view exists; PAGE_READY follows from onViewCreated.
        mDispatcher.dispatch(PageLifecycle.PAGE_CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDispatcher.dispatch(PageLifecycle.PAGE_READY);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDispatcher.dispatch(PageLifecycle.PAGE_ACTIVITY_CREATED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Sent after the framework has written outState; subscribers receive only the enum value,
        // not the bundle.
        mDispatcher.dispatch(PageLifecycle.PAGE_SAVE_INSTANCE_STATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mDispatcher.dispatch(PageLifecycle.PAGE_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDispatcher.dispatch(PageLifecycle.PAGE_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        mDispatcher.dispatch(PageLifecycle.PAGE_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        mDispatcher.dispatch(PageLifecycle.PAGE_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The destroy value must be sent before removeAll; reversing the two lines would mean no
        // subscriber receives PAGE_DESTORY.
        mDispatcher.dispatch(PageLifecycle.PAGE_DESTORY);
        mDispatcher.removeAll();
    }
}
