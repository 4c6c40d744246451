package com.alibaba.wireless.home.v9;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeTabLayoutTest {

    @Test
    public void tabsFollowThePagerAndATapTurnsIt() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ViewPager pager = new ViewPager(app);
        pager.setAdapter(new PagerAdapter() {
            final String[] titles = {"推荐", "工具", "劳保"};

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        HomeTabLayout tabLayout = new HomeTabLayout(app);
        tabLayout.setupWithViewPager(pager);
        final StringBuilder events = new StringBuilder();
        tabLayout.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                events.append("s").append(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
                events.append("u").append(tab.getPosition());
            }

            @Override
            public void onTabReselected(Tab tab) {
                events.append("r").append(tab.getPosition());
            }
        });

        assertEquals(3, tabLayout.getTabCount());
        assertEquals("工具", tabLayout.getTabAt(1).getText());
        assertEquals(0, tabLayout.getSelectedTabPosition());

        pager.setCurrentItem(2);
        assertEquals(2, tabLayout.getSelectedTabPosition());

        tabLayout.getTabView(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        tabLayout.getTabView(1).performClick();
        assertEquals("u0s2u2s1r1", events.toString());
    }
}
