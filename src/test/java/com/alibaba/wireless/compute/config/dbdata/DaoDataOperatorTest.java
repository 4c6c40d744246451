package com.alibaba.wireless.compute.config.dbdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.compute.interactive.PageInfoData;
import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The interaction config store (config.db) and the page match that config items are chosen by. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoDataOperatorTest {

    private static ConfigItem item(long id, String start, int costTimes) {
        ConfigItem item = new ConfigItem();
        item.setId(id);
        item.setEleType("1");
        item.setUrl("https://m.1688.com/touch/bar.html");
        item.setBackUrlList("[\"https://m.1688.com/page/index.htm?from=home\"]");
        item.setPriority("5");
        item.setStartTime(start);
        item.setEndTime("2099-01-01 00:00:00");
        item.setTimes(3);
        item.setCostTimes(costTimes);
        return item;
    }

    @Test
    public void aRefreshedItemKeepsItsCountAndADebugItemGoesAtTheNextStart() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        DaoDataOperator store = new DaoDataOperator();
        store.clearAllData();

        store.insertORUpdate(item(7, "2020-01-01 00:00:00", 0));
        ConfigItem charged = item(7, "2020-01-01 00:00:00", 2);
        charged.setLocalStartTime("2020-06-01 00:00:00");
        store.updateTimes(charged);

        // The server sends the item again with no count: the stored count and local start stay.
        store.insertORUpdate(item(7, "2020-01-01 00:00:00", 0));
        ConfigItem stored = store.getAll().get(0);
        assertEquals(2, stored.getCostTimes());
        assertEquals("2020-06-01 00:00:00", stored.getLocalStartTime());

        // A new server start time restarts the local clock, still keeping the count.
        store.insertORUpdate(item(7, "2021-01-01 00:00:00", 0));
        stored = store.getAll().get(0);
        assertEquals(2, stored.getCostTimes());
        assertEquals("2021-01-01 00:00:00", stored.getLocalStartTime());

        ConfigItem debug = item(8, "2020-01-01 00:00:00", 0);
        debug.setIsDebug(true);
        store.insertORUpdate(debug);
        assertEquals(2, store.getAll().size());
        new DaoDataOperator().deleteAllDebugData();
        assertEquals(1, new DaoDataOperator().getAll().size());
    }

    @Test
    public void anItemMatchesAPageByHostPathAndItsOwnQuery() {
        ConfigItem item = item(1, "2020-01-01 00:00:00", 0);
        assertTrue(PageInfoData.isContainsUrl("", "https://m.1688.com/page/index.html?from=home&x=1", item));
        assertFalse(PageInfoData.isContainsUrl("", "https://m.1688.com/page/index.html?from=search", item));
        assertFalse(PageInfoData.isContainsUrl("", "https://m.1688.com/other/index.html?from=home", item));
    }

    @Test
    public void anItemWithNoBackUrlListMatchesNoPage() {
        ConfigItem item = item(2, "2020-01-01 00:00:00", 0);
        item.setBackUrlList(null);
        assertFalse(PageInfoData.isContainsUrl("", "https://m.1688.com/page/index.html?from=home", item));
    }
}
