package com.alibaba.mro.search.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.mro.search.input.history.MroSearchHistoryMgr;
import com.alibaba.mro.search.resultv2.MroSearchResultActivity;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mtopsdk.mtop.intf.LocalGateway;

/**
 * The earlier MRO search input screen: the gateway's hot words show as tags; a preset keyword
 * searches at once, opening the result page with it and putting it first in the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroSearchInputActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        LocalGateway.clear();
        MroSearchHistoryMgr.getInstance().clearHistoryKey();
    }

    @Test
    public void showsHotWordsAndSearchesThePresetKeyword() {
        LocalGateway.put("mtop.cbu.wireless.datasource.query", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":[\"螺栓\",\"劳保手套\"]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MroSearchInputActivity.class)
                .putExtra("keyword", "hex bolt");
        MroSearchInputActivity page = Robolectric.buildActivity(MroSearchInputActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, page.findViewById(R.id.mSearchHotLayout).getVisibility());
        ViewGroup hot = page.findViewById(R.id.mSearchHotTagView);
        assertEquals("螺栓", ((TextView) hot.getChildAt(0)).getText().toString().trim());
        assertEquals("hex bolt", ((EditText) page.findViewById(R.id.mEditText)).getText().toString());
        Intent results = shadowOf(page).getNextStartedActivity();
        assertEquals(MroSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("hex bolt", results.getStringExtra("keywords"));
        assertEquals("hex bolt", MroSearchHistoryMgr.getInstance().getHistoryList().getFirst());
        assertEquals(View.VISIBLE, page.findViewById(R.id.mHistoryLayout).getVisibility());
        assertTrue(((ViewGroup) page.findViewById(R.id.mHistoryTagView)).getChildCount() > 0);
    }

    @Test
    public void theKeyboardsSearchKeySearchesTheTypedKeyword() {
        MroSearchInputActivity page = Robolectric.buildActivity(MroSearchInputActivity.class).setup().get();
        EditText box = page.findViewById(R.id.mEditText);
        box.setText("hex bolt");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();

        Intent results = shadowOf(page).getNextStartedActivity();
        assertEquals(MroSearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("hex bolt", results.getStringExtra("keywords"));
    }
}
