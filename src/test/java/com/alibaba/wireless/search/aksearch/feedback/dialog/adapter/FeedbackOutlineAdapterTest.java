package com.alibaba.wireless.search.aksearch.feedback.dialog.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackOutlineItemModel;
import com.alibaba.wireless.search.aksearch.feedback.model.FeedbackOutlineModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The feedback dialog's cause list: opening one cause group closes the group open before, a
 * second tap closes it again, and a cause without details is ticked instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackOutlineAdapterTest {

    @Test
    public void oneCauseGroupIsOpenAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackOutlineModel price = group("Price", "too high");
        FeedbackOutlineModel picture = group("Picture", "blurry");
        FeedbackOutlineModel other = new FeedbackOutlineModel();
        other.setItemTitle("Other");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new FeedbackOutlineAdapter(new ArrayList<>(Arrays.asList(price, picture, other)), v -> { }));
        activity.setContentView(list);

        tapRow(list, 0);
        assertTrue(price.isOpen());
        tapRow(list, 1);
        assertTrue(picture.isOpen());
        assertFalse(price.isOpen());
        tapRow(list, 1);
        assertFalse(picture.isOpen());

        tapRow(list, 2);
        assertTrue(other.isSelect());
        assertFalse(other.isOpen());
    }

    private static FeedbackOutlineModel group(String title, String detail) {
        FeedbackOutlineModel model = new FeedbackOutlineModel();
        model.setItemTitle(title);
        FeedbackOutlineItemModel item = new FeedbackOutlineItemModel();
        item.setItemTitle(detail);
        model.getItemList().add(item);
        return model;
    }

    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.feedback_outline_item_ll).performClick();
    }
}
