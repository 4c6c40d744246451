package com.alibaba.wireless.search.dynamic.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.search.dynamic.dinamic.view.pager.AutoPlayViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The result page's "onResume" broadcast starts the brand pagers turning their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerBroadcastReceiverTest {

    @Test
    public void aResumedPageTurnsTheAttachedPager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoPlayViewPager pager = attachedPager(activity);

        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(
                new Intent(TimerBroadcastReceiver.ACTION).putExtra("status", "onResume"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aPausedPageStopsThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoPlayViewPager pager = attachedPager(activity);

        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(
                new Intent(TimerBroadcastReceiver.ACTION).putExtra("status", "onResume"));
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(
                new Intent(TimerBroadcastReceiver.ACTION).putExtra("status", "onPause"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        assertEquals(0, pager.getCurrentItem());
    }

    private static AutoPlayViewPager attachedPager(Activity activity) {
        AutoPlayViewPager pager = new AutoPlayViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }
}
