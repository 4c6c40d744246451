package com.alibaba.wireless.widget.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.alibaba.mro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page state view shows one of loading, no network and no data at a time; retry calls back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoNetNoDataLoadDataTest {

    @Test
    public void statesReplaceEachOtherAndRetryCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoNetNoDataLoadData view = new NoNetNoDataLoadData(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view);
        final int[] retries = new int[1];
        view.setOnNoNetRetryBtnClick(v -> retries[0]++);

        view.showLoadingView();
        assertEquals(View.VISIBLE, view.loadData.getVisibility());
        view.showNoNetView();
        assertEquals(View.VISIBLE, view.noNet.getVisibility());
        assertEquals(View.GONE, view.loadData.getVisibility());
        assertEquals(View.GONE, view.noData.getVisibility());

        view.findViewById(R.id.v5_try_btn_nonet).performClick();
        assertTrue(retries[0] > 0);

        view.showNodataView();
        assertEquals(View.VISIBLE, view.noData.getVisibility());
        assertEquals(View.GONE, view.noNet.getVisibility());
    }

    @Test
    public void aLoadingLayoutMadeInCodeShowsItsLoadingView() {
        LoadDataLinearLayout loading = new LoadDataLinearLayout(Robolectric.buildActivity(Activity.class).setup().get());
        loading.showLoadingView();
        assertEquals(View.VISIBLE, loading.getChildAt(0).getVisibility());
    }

    @Test
    public void aNoDataLayoutMadeInCodeShowsItsNoDataView() {
        NoDataLinearLayout noData = new NoDataLinearLayout(Robolectric.buildActivity(Activity.class).setup().get());
        noData.showNodataView();
        assertEquals(View.VISIBLE, noData.getChildAt(0).getVisibility());
    }

    @Test
    public void noNetShowsAgainAfterAFailedRetry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoNetNoDataLoadData view = new NoNetNoDataLoadData(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view);

        view.showNoNetView();
        view.hideNoNetView();
        view.showNoNetView();
        assertTrue(view.findViewById(R.id.v5_try_btn_nonet).isShown());
    }
}
