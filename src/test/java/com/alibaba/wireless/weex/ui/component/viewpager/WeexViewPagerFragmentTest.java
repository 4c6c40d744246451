package com.alibaba.wireless.weex.ui.component.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** One Weex page of a view pager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeexViewPagerFragmentTest {

    @Test
    public void aPageWhoseViewThePagerRecreatesStillShowsItsRenderedView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        WeexViewPagerFragment page = new WeexViewPagerFragment("https://cdn.example.com/page.js", 0);
        fragments.beginTransaction().add(android.R.id.content, page).commitNow();
        // the engine hands over the view it rendered
        View rendered = new View(activity);
        page.onViewCreated(page.mWXEngine, rendered);

        // what a fragment pager adapter does to a page paged away and back
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        assertSame(page.getView(), rendered.getParent());
    }

    @Test
    public void aPageTheSystemRebuildsAfterRotationStillRendersItsBundle() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WeexViewPagerFragment("https://cdn.example.com/page.js", 0), "page").commitNow();

        controller.recreate();
        WeexViewPagerFragment rebuilt = (WeexViewPagerFragment) controller.get().getSupportFragmentManager().findFragmentByTag("page");
        // its engine was asked to render, at the size the page gives
        assertEquals(-1, rebuilt.mWXEngine.getWeexWidth());
    }
}
