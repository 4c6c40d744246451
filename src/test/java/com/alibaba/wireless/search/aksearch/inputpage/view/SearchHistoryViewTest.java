package com.alibaba.wireless.search.aksearch.inputpage.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.launcher.biz.task.InitSearchTask;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.search.aksearch.init.SearchConfigReset;
import com.alibaba.wireless.search.aksearch.inputpage.event.SearchExecuteEvent;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * The search input page's history block, made by the component type its layout names: hidden with
 * no history, shown once a word is searched, hidden again at once when cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryViewTest {

    private SearchHistoryView history;

    @After
    public void tearDown() throws Exception {
        if (history != null) {
            history.onDestroy();
        }
        SearchConfigReset.reset();
    }

    @Test
    public void historyShowsASearchedWordAndClearsOnScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        new InitSearchTask("InitSearchTask").run(app, new HashMap<String, Object>());
        RocUIComponent component = ComponentRegister.get("am_searchinput_recordList");
        history = (SearchHistoryView) component.getView();
        history.onEvent(new SearchExecuteEvent(null));
        View block = history.findViewById(R.id.layout_search_history);
        assertEquals(View.GONE, block.getVisibility());

        EventBus.getDefault().post(new SearchExecuteEvent("steel bolt"));
        assertEquals(View.VISIBLE, block.getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_search_history_title).getVisibility());

        history.findViewById(R.id.iv_search_history_clear).performClick();
        assertEquals(View.GONE, block.getVisibility());
    }
}
