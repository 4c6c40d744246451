package com.alibaba.wireless.favorite;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter.EditLowerPriceEvent;
import com.alibaba.wireless.favorite.support.FavTagViewSync;
import com.alibaba.wireless.favorite.support.FavTitleViewSync;
import com.alibaba.wireless.favorite.widget.FavTagView;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.launcher.biz.task.InitFavoriteTask;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The launcher's favorites task registers the favorites widgets' view syncs and the low-price
 * card handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteInitTest {

    @Test
    public void launcherTaskRegistersTheFavoriteSyncsAndHandlers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        // earlier tests in this process may have started the favorites already and since cleared the
        // Dinamic registry: start from the flag a fresh process has
        Field init = FavoriteInit.class.getDeclaredField("sInit");
        init.setAccessible(true);
        init.setBoolean(null, false);
        new InitFavoriteTask("favorite").run(app, new HashMap<String, Object>());

        assertTrue(SyncManager.REGISTER.findAttributeSync(FavTagView.class) instanceof FavTagViewSync);
        assertTrue(SyncManager.REGISTER.findAttributeSync(FavTitleView.class) instanceof FavTitleViewSync);
        assertTrue(Dinamic.getEventHandler("fav_edit_lower_price_event") instanceof EditLowerPriceEvent);
    }
}
