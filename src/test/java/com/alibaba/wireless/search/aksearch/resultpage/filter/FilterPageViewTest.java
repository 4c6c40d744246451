package com.alibaba.wireless.search.aksearch.resultpage.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.mro.R;
import com.alibaba.mro.search.resultv2.MroSearchResultActivity;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.launcher.biz.task.InitSearchTask;
import com.alibaba.wireless.search.aksearch.init.SearchConfigReset;
import com.alibaba.wireless.search.dynamic.event.FilterClickEvent;
import com.alibaba.wireless.search.v5search.city.CityItem;
import com.alibaba.wireless.search.v5search.city.ProvinceModel;
import com.alibaba.wireless.search.v5search.store.ProvinceCityDao;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * The result screen's filter button opens the filter page; a city picked in its city panel is
 * shown chosen on the page and counted, so it is the city offered first next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterPageViewTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        InitDataPre.getInstance().mContext = app;
        NotLoggedIn.startServices(app);
        new InitSearchTask("InitSearchTask").run(app, new HashMap<String, Object>());
    }

    @After
    public void tearDown() throws Exception {
        SearchConfigReset.reset();
        Field dao = ProvinceCityDao.class.getDeclaredField("sInstance");
        dao.setAccessible(true);
        dao.set(null, null);
    }

    @Test
    public void aPickedCityIsChosenAndOfferedFirstNextTime() {
        Intent intent = new Intent().putExtra("key", "bolt");
        MroSearchResultActivity result = Robolectric.buildActivity(MroSearchResultActivity.class, intent).setup().get();
        EventBus.getDefault().post(new FilterClickEvent());
        ShadowLooper.idleMainLooper();

        ExpandableListView cities = result.findViewById(R.id.city_search_city_list);
        ExpandableListAdapter adapter = cities.getExpandableListAdapter();
        int group = 0;
        while (!"浙江".equals(((ProvinceModel) adapter.getGroup(group)).getName())) {
            group++;
        }
        int child = 0;
        while (!"杭州".equals(((CityItem) adapter.getChild(group, child)).getName())) {
            child++;
        }
        cities.expandGroup(group);
        int flat = cities.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        cities.performItemClick(null, flat, child);

        TextView chosen = result.findViewById(R.id.search_filter_area);
        assertEquals("杭州", chosen.getText().toString());
        assertTrue(chosen.isSelected());
        assertEquals("杭州", ProvinceCityDao.instance().queryTopThreeSearchCitys().get(0).getName());
    }

    @Test
    public void aRecreatedResultScreenShowsOneResultPage() {
        Intent intent = new Intent().putExtra("key", "bolt");
        ActivityController<MroSearchResultActivity> screen = Robolectric.buildActivity(MroSearchResultActivity.class, intent).setup();
        screen.recreate();

        int pages = 0;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            pages += "search".equals(fragment.getTag()) ? 1 : 0;
        }
        assertEquals(1, pages);
    }
}
