package com.alibaba.wireless.search.aksearch.inputpage.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.mro.R;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.launcher.biz.task.InitSearchTask;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.search.aksearch.dinamicx.dto.SearchInputHotKeywordComponentDto;
import com.alibaba.wireless.search.aksearch.init.SearchConfigReset;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The search input page's hot words block, made by the component type its layout names: with no
 * hot words (none in the reply, none kept) the whole block is hidden, with words it shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHotKeywordViewTest {

    @After
    public void tearDown() {
        SearchConfigReset.reset();
    }

    @Test
    public void theBlockHidesWithNoHotWordsAndShowsThem() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        new InitSearchTask("InitSearchTask").run(app, new java.util.HashMap<String, Object>());
        new ContainerCache("KEY_SEARCH_INPUT").remove("HOT_KEYWORD");
        RocUIComponent component = ComponentRegister.get("am_searchinput_hotRecordList");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.setContentView(component.getView());
        SearchInputHotKeywordComponentDto reply = new SearchInputHotKeywordComponentDto();

        reply.result = new ArrayList<>();
        component.bindData(reply);
        assertFalse(page.findViewById(R.id.tv_search_hot_keyword_title).isShown());
        assertFalse(page.findViewById(R.id.view_search_input_hot_keyword_tags).isShown());

        reply.result = Arrays.asList("扳手", "螺栓");
        component.bindData(reply);
        assertTrue(page.findViewById(R.id.view_search_input_hot_keyword_tags).isShown());
    }
}
