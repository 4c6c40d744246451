package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The search page's related-anchor list: a row shows the follow state of the anchor it is bound to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultRelativeAnchorAdapterTest {

    @Test
    public void aRowReboundFromAFollowedAnchorToAnUnfollowedOneShowsItUnfollowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        SearchResultRelativeAnchorAdapter adapter =
                new SearchResultRelativeAnchorAdapter(Arrays.asList(anchor("Followed", true), anchor("Unfollowed", false)));

        SearchResultRelativeAnchorAdapter.AnchorViewHolder fresh =
                (SearchResultRelativeAnchorAdapter.AnchorViewHolder) adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(fresh, 1);
        SearchResultRelativeAnchorAdapter.AnchorViewHolder recycled =
                (SearchResultRelativeAnchorAdapter.AnchorViewHolder) adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(recycled, 1);

        assertEquals(fresh.follow_btn.getText().toString(), recycled.follow_btn.getText().toString());
        assertEquals(fresh.follow_btn.getCurrentTextColor(), recycled.follow_btn.getCurrentTextColor());
        assertSame(fresh.follow_btn.getBackground(), recycled.follow_btn.getBackground());
    }

    private static SearchResultRelativeAnchorComponentDto.ItemsDTO anchor(String companyName, boolean follow) {
        SearchResultRelativeAnchorComponentDto.ItemsDTO item = new SearchResultRelativeAnchorComponentDto.ItemsDTO();
        item.companyName = companyName;
        item.follow = follow;
        item.livingNow = false;
        return item;
    }
}
