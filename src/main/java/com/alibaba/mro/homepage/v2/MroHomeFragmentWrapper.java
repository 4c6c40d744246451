/*
 * Hosts the home screen as a two-page vertical pager. Page 0 is the second-floor fragment and page
 * 1 is the home fragment from MroHomeFragmentV2. onCreate registers with EventBus, and onDestroy
 * unregisters. onViewCreated builds the pager on the home page with the second floor disabled,
 * then posts a step once launch completes that puts the pager in bucket mode and prepares the
 * second floor. A stick-scroll listener may arrive before or after the views exist; it is stored
 * and handed to the home fragment whenever both are present. Pausing or hiding sends the pager
 * back to the home page.
 */
package com.alibaba.mro.homepage.v2;

import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.home.event.SplashOverEvent;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.secendfloor.SecondFloorDataManager;
import com.alibaba.wireless.home.secendfloor.SecondFloorFragment;
import com.alibaba.wireless.home.secendfloor.VerticalAdapter;
import com.alibaba.wireless.home.secendfloor.VerticalPageTransformer;
import com.alibaba.wireless.home.secendfloor.ViewPager;
import com.alibaba.wireless.home.v9.V9HomeFragment;
import com.alibaba.wireless.home.v9.V9VerticalViewPager;
import com.alibaba.wireless.home.v9.event.SetSecondFloorDataEvent;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.init.interactive.InteractiveCallback;
import com.alibaba.wireless.init.interactive.LaunchInteractiveManager;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

/**
 * 首页容器
 * MroHomeFragmentWrapper
 */
public class MroHomeFragmentWrapper extends Fragment
        implements IHomeFragment, ViewPager.OnPageChangeListener, HomeApmMonitor.HomeInteractiveListener {
    private View main;
    private ArrayList<Fragment> fragments;
    private V9HomeFragment v9HomeFragment;
    private SecondFloorFragment secondFloorFragment;
    private V9VerticalViewPager viewPager;
    private boolean hasPomotion;
    private VerticalAdapter adapter;
    private Bundle v9Args;
    private AnimationManagerV2.OnStickScrollListener listener;

    public static MroHomeFragmentWrapper newInstance(Bundle args) {
        // Trace exists only from API 18 (JELLY_BEAN_MR2), so the version check guards the
        // debug-only "Home_start" section.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (Global.isDebug()) {
                Trace.beginSection("Home_start");
            }
        }

        MroHomeFragmentWrapper fragment = new MroHomeFragmentWrapper();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Greenrobot EventBus throws if the same subscriber registers twice, so the check keeps a
        // repeated onCreate on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        v9Args = getArguments();
        HomeApmMonitor.getInstance().log("V9HomeWrapper onCreate time : " + System.currentTimeMillis());
        HomeApmMonitor.getInstance().onHomeWrapperOnCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        HomeApmMonitor.getInstance().log("V9HomeWrapper onCreateView time : " + System.currentTimeMillis());
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        main = inflater.inflate(R.layout.v9_home_wrapper, container, false);
        return main;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // main is the same view that onCreateView returned, so this lookup is equivalent to using
        // the view parameter.
        viewPager = (V9VerticalViewPager)main.findViewById(R.id.v9_home_main);

        fragments = new ArrayList<Fragment>();
        secondFloorFragment = SecondFloorFragment.newInstance();
        v9HomeFragment = MroHomeFragmentV2.newInstance();
        // setOnStickScrollListener may have been called before the view existed, when there was no
        // home fragment to forward to; the stored listener is applied here instead.
        if (listener != null) {
            v9HomeFragment.setOnStickScrollListener(listener);
        }
        // Insertion order fixes the page indices: second floor at 0, home at 1. onPageSelected
        // depends on position 0 meaning the second floor.
        fragments.add(secondFloorFragment);
        fragments.add(v9HomeFragment);

        adapter = new VerticalAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setFragments(fragments);
        // With two fragments this passes 2, while the home fragment is the last page at index 1.
        // onPause issues the same call to return the pager here.
        viewPager.setCurrentItem(fragments.size());

        viewPager.setPageTransformer(false, new VerticalPageTransformer());
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        HomeApmMonitor.getInstance().addHomeInteractiveListener(this);

        viewPager.addOnPageChangeListener(this);
        // The second floor starts blocked. Only the launch-completed callback below switches the
        // pager into bucket mode and prepares the second-floor fragment.
        viewPager.disableSecondFloor(); // 默认不允许进入二楼
        LaunchInteractiveManager.getInstance().addListenerWhenInteractive(new InteractiveCallback() {
            @Override
            public void onLaunchCompleted() {
                // The view and fragment calls are queued through Handler_ rather than run directly
                // inside the launch callback.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setInBucket(true);
                        secondFloorFragment.prepare();
                        secondFloorFragment.disableSecondFloor();
                    }
                });
            }

            @Override
            public void onLaunchInteractive() {

            }

            @Override
            public void onLaunchSKIInteractive() {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint replays onResume only when the fragment is already resumed. Losing
        // visibility calls onPause directly, which also resets the pager to the home page.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The child fragment does not receive this callback on its own. It is forwarded only once
        // the child is attached, so a call before onViewCreated is ignored.
        if (v9HomeFragment != null && v9HomeFragment.isAdded()) {
            v9HomeFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause snaps back to the home page, so the screen reappears on home rather than on
        // the second floor.
        viewPager.setCurrentItem(fragments.size());
    }

    @Override
    public void reload(boolean isManual) {
        // v9HomeFragment is null until onViewCreated, so a reload requested earlier is dropped.
        if (v9HomeFragment != null) {
            v9HomeFragment.reload(isManual);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the second floor. The pager's anime flag is on only while that page is
        // selected and off for the home page.
        if (position == 0) {
            viewPager.setInAnime(true);
        } else {
            viewPager.setInAnime(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener listener) {
        // The listener is kept so that onViewCreated can pass it to a home fragment created later.
        this.listener = listener;
        if (this.v9HomeFragment != null) {
            this.v9HomeFragment.setOnStickScrollListener(listener);
        }
    }

    @Override
    public void onHomeInteractive() {

    }

    /**
     * Delivered on the main thread because it touches viewPager. It re-enables bucket mode
     * whenever second-floor data is announced.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SetSecondFloorDataEvent event) {
        SecondFloorDataManager.getInstance().getPojo();
        viewPager.setInBucket(true);
    }

    public void setSecondFloorData() {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SplashOverEvent splashOverEvent) {
        // The splash event is posted sticky. Removing it here keeps it from being delivered again
        // to subscribers that register later.
        EventBus.getDefault().removeStickyEvent(splashOverEvent);
    }
}
