package com.alibaba.wireless.search.v5search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.mro.search.resultv2.MroSearchResultActivity;
import com.alibaba.wireless.launcher.biz.task.InitNavTask;
import com.alibaba.wireless.launcher.biz.task.InitSearchTask;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.search.aksearch.init.SearchConfigReset;
import com.alibaba.wireless.search.v5search.view.SearchInputView;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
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
import java.util.List;

/**
 * The v5 search input screen: it opens with the keyword, hint and type of its extras; a search
 * goes to the results the start's search and nav tasks route to, and shows in the history the next
 * time the screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchInputActivityTest {

    @Before
    public void setUp() {
        NavnReset.reset();
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        SpmDataCenter.getInstance().createBaseSpm();
        new InitSearchTask("InitSearchTask").run(app, new HashMap<String, Object>());
        new InitNavTask("InitNavTask").run(app, new HashMap<String, Object>());
    }

    @After
    public void tearDown() throws Exception {
        NavnReset.reset();
        Field filters = FilterChain.class.getDeclaredField("chain");
        filters.setAccessible(true);
        ((List<?>) filters.get(null)).clear();
        SearchConfigReset.reset();
        Field siteSpm = SpmDataCenter.class.getDeclaredField("siteSpm");
        siteSpm.setAccessible(true);
        siteSpm.set(SpmDataCenter.getInstance(), null);
    }

    @Test
    public void opensWithItsExtrasAndKeepsTheSearchInHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchInputActivity.class)
                .putExtra("key", "hex bolt").putExtra("placeholder", "M8").putExtra("type", "1");
        ActivityController<SearchInputActivity> first = Robolectric.buildActivity(SearchInputActivity.class, intent).setup();
        SearchInputActivity page = first.get();
        EditText input = page.findViewById(R.id.et_search_input_edit);
        assertEquals("hex bolt", input.getText().toString());
        assertEquals("M8", input.getHint().toString());
        assertEquals(1, SearchInputView.type);
        assertTrue(page.findViewById(R.id.v5_search_input_tab_company).isSelected());
        assertEquals(View.GONE, page.findViewById(R.id.layout_search_history).getVisibility());

        page.findViewById(R.id.btn_search_input_search).performClick();
        ShadowLooper.idleMainLooper();
        Intent results = shadowOf(page).getNextStartedActivity();
        assertEquals(MroSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("hex bolt", results.getStringExtra("keywords"));
        first.pause().stop().destroy();

        ActivityController<SearchInputActivity> second = Robolectric.buildActivity(SearchInputActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchInputActivity.class)).setup();
        SearchInputActivity again = second.get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_search_history).getVisibility());
        assertTrue(hasText(again.findViewById(R.id.view_search_input_history_tags), "hex bolt"));
        second.pause().stop().destroy();
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
