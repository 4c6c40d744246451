package com.alibaba.wireless.search.aksearch.inputpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.alibaba.mro.AppImpl;
import com.alibaba.mro.R;
import com.alibaba.mro.db.AlibabaDBDef;
import com.alibaba.wireless.db.DBRegistry;
import com.alibaba.wireless.launcher.biz.task.InitDBRegistryTask;
import com.alibaba.wireless.launcher.biz.task.InitSearchTask;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.search.aksearch.init.SearchConfigReset;
import com.alibaba.wireless.search.aksearch.inputpage.event.SearchExecuteEvent;
import com.alibaba.wireless.search.db.SearchHistoryDao;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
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

    /** A searched word is kept in the app's database, through the provider under its authority. */
    @Test
    public void searchedWordIsKeptInTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        ApplicationBundleContext.getInstance().addService(IApp.class, new AppImpl());
        if (DBRegistry.getTableDefinitions() == null) {
            new InitDBRegistryTask("InitDBRegistryTask").run(app, null);
        }
        // the system starts the manifest's provider of the app's authority as the process starts
        app.getContentResolver().acquireContentProviderClient(AlibabaDBDef.DB_PROVIDER_AUTHORITY).release();
        new InitSearchTask("InitSearchTask").run(app, new HashMap<String, Object>());
        history = (SearchHistoryView) ComponentRegister.get("am_searchinput_recordList").getView();

        EventBus.getDefault().post(new SearchExecuteEvent("hex nut"));
        String today = new SimpleDateFormat("yyMMdd").format(new Date());
        SearchHistoryDao dao = new SearchHistoryDao(app.getContentResolver());
        long end = System.currentTimeMillis() + 10_000;
        while (!dao.getCustomSearchHistoryInTime(today).contains("hex nut") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(dao.getCustomSearchHistoryInTime(today).contains("hex nut"));
        // the kept history is process-wide: later screens open with none
        history.onEvent(new SearchExecuteEvent(null));
    }
}
