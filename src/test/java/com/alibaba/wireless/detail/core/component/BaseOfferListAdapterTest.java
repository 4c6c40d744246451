package com.alibaba.wireless.detail.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The detail list's adapter: a list component's children are inserted into the list right after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseOfferListAdapterTest {

    @Test
    public void theSameComponentListSetAgainShowsItsListChildrenOnce() {
        Context context = RuntimeEnvironment.getApplication();
        List<BaseComponet> components = new ArrayList<>();
        components.add(new Row(context));
        components.add(new BaseListComponent<ComponentData>(context) {
            @Override
            public List<BaseComponet> buildItem(ComponentData data) {
                return Arrays.<BaseComponet>asList(new Row(mContext), new Row(mContext));
            }
        });
        BaseOfferListAdapter adapter = new BaseOfferListAdapter(context);

        adapter.setData(components);
        adapter.setData(components);

        assertEquals(4, adapter.getCount());
    }

    @Test
    public void aListTakenWhileEmptyShowsEachRowsOwnViewAfterTheRowsMove() {
        Context context = RuntimeEnvironment.getApplication();
        Row first = new Row(context);
        Row second = new Row(context);
        BaseOfferListAdapter adapter = new BaseOfferListAdapter(context);
        ListView list = new ListView(context);
        list.setAdapter(adapter);

        adapter.setData(new ArrayList<>(Arrays.<BaseComponet>asList(first, second)));
        layout(list);
        adapter.setData(new ArrayList<>(Arrays.<BaseComponet>asList(second, first)));
        layout(list);

        assertSame(second.getView(), list.getChildAt(0));
        assertSame(first.getView(), list.getChildAt(1));
    }

    private static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static class Row extends BaseComponet<ComponentData> {
        Row(Context context) {
            super(context);
        }

        @Override
        protected View createView() {
            return new View(mContext);
        }
    }
}
