package com.alibaba.wireless.cybertron.snack;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentWrapper;

import java.util.Map;

/**
 * A snack bar anchored to a host view group; the static with() factories pick that host from an
 * Activity, a Fragment or an arbitrary View.
 */
public class CTBottomBar extends CTBaseSnackBar<CTBottomBar> {
    public CTBottomBar(@NonNull ViewGroup parent) {
        super(parent);
    }

    public CTBottomBar(@NonNull ViewGroup parent, @NonNull String uuid) {
        super(parent, uuid);
    }

    public CTBottomBar(@NonNull ViewGroup parent, @NonNull String url,
                       @NonNull Map<String, String> params) {
        super(parent, url, params);
    }

    @NonNull
    public static CTBottomBar with(@NonNull Activity activity) {
        // The factories touch and may restructure the view hierarchy, so any call off the main
        // thread is rejected with IllegalArgumentException.
        assertOnMainThread("make");
        assertNotDestroyed(activity);
        // android.R.id.content is the window's content frame, so the bar is laid over the whole
        // activity content.
        View view = activity.findViewById(android.R.id.content);
        ViewGroup contentParent = (ViewGroup)view;
        assertNotNull(contentParent, "No suitable parent found from the given view. Please provide a valid view.");
        return new CTBottomBar(contentParent);
    }

    @NonNull
    public static CTBottomBar with(@NonNull Fragment fragment) {
        assertOnMainThread("make");
        Activity activity = fragment.getActivity();
        assertNotNull(activity, "You cannot start a load on a fragment before it is attached");
        assertNotDestroyed(activity);
        // FragmentWrapper gives access to the fragment's root view and its container, and lets
        // that root view be swapped.
        FragmentWrapper fragmentWrapper = new FragmentWrapper(fragment);

        View realContentView = fragmentWrapper.getView();
        ViewGroup parent = fragmentWrapper.getContainer();

        // Use the fragment view directly, or wrap it in a FrameLayout inside its container
        if (realContentView instanceof FrameLayout) {
            return new CTBottomBar((FrameLayout) realContentView);
        } else if (parent != null && parent.indexOfChild(realContentView) >= 0) {
            // The fragment's root view is not a FrameLayout, so it is moved into a new FrameLayout
            // that stays at the same place in the container.
            int index = parent.indexOfChild(realContentView);
            View originContent = parent.getChildAt(index);
            // The view must leave its current parent before it can be added to the new
            // FrameLayout, because a view can have only one parent.
            parent.removeViewAt(index);

            FrameLayout frameLayout = new FrameLayout(fragment.getActivity());
            frameLayout.addView(originContent, originContent.getLayoutParams());
            // The fragment must report the wrapper as its view from now on, or it would still
            // point at the detached original.
            fragmentWrapper.setmView(frameLayout);

            // MATCH_PARENT for both width and height; with no index given, the wrapper
            // is appended at the end of the container.
            parent.addView(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return new CTBottomBar(frameLayout);
        }
        // Used when the fragment has no container, or its view is not a direct child of it: the bar
        // falls back to the activity content frame.
        View parentView = activity.findViewById(android.R.id.content);
        ViewGroup contentParent = (ViewGroup)parentView;
        assertNotNull(contentParent, "No suitable parent found from the given view. Please provide a valid view.");
        return new CTBottomBar(contentParent);
    }

    @NonNull
    public static CTBottomBar with(@NonNull View view) {
        return with(view, (String) null);
    }

    @NonNull
    public static CTBottomBar with(@NonNull View view, @Nullable String url) {
        // -2 is the indefinite duration, so CTSnackbarManager schedules no timeout for it.
        return with(view, url, LENGTH_INDEFINITE);
    }

    @NonNull
    public static CTBottomBar with(@NonNull View view, @Nullable String url, int duration) {
        // First we find a suitable parent for our custom view
        ViewGroup parent = findSuitableParent(view);

        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        CTBottomBar snackbar = new CTBottomBar(parent, url);

        // We configure and return our Snackbar
        snackbar.url(url);
        snackbar.duration(duration);
        return snackbar;
    }

    /**
     * Walks up from the view and returns the first CoordinatorLayout or the content FrameLayout.
     * Otherwise it returns the outermost other FrameLayout it met, or null if there was none.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    private static boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void assertNotDestroyed(@NonNull Activity activity) {
        // Activity.isDestroyed() exists only from API 17, so below that a destroyed activity is
        // not detected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
    }

    private static void assertOnMainThread(String method) {
        if (!isOnMainThread()) {
            throw new IllegalArgumentException(
                    String.format("You cannot call %s() on a background thread.", method));
        }
    }

    private static void assertNotNull(Object var, String message) {
        if (var == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
