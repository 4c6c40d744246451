package com.alibaba.wireless.search.v5search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListView;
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

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The v5 feature filter screen: the gateway's "feature" rows of the keyword become filter groups
 * (each led by "不限"), the selections of the intent start selected, and confirming returns the
 * chosen labels and values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchFilterFeatureActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        LocalGateway.clear();
    }

    @After
    public void tearDown() {
        LocalGateway.clear();
    }

    @Test
    public void showsTheGatewayFeaturesAndReturnsTheChoice() throws Exception {
        LocalGateway.put("mtop.1688.smartNavigationService.getStatisticsData", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"snRows\":["
                        + "{\"type\":\"feature\",\"title\":{\"name\":\"材质\"},\"children\":[{\"id\":\"101\",\"name\":\"不锈钢\"},{\"id\":\"102\",\"name\":\"碳钢\"}]},"
                        + "{\"type\":\"category\",\"title\":{\"name\":\"类目\"},\"children\":[{\"id\":\"9\",\"name\":\"螺栓\"}]},"
                        + "{\"type\":\"feature\",\"title\":{\"name\":\"规格\"},\"children\":[{\"id\":\"201\",\"name\":\"M8\"}]}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFilterFeatureActivity.class)
                .putExtra("key", "螺栓").putExtra("type", "0")
                .putExtra(SearchFilterFeatureActivity.SEARCH_FILTER_FEATURE_LABLE_KEY, "规格=M8;");
        SearchFilterFeatureActivity page = Robolectric.buildActivity(SearchFilterFeatureActivity.class, intent).setup().get();
        LinearLayout groups = page.findViewById(R.id.v5_search_filter_feature_can2);
        for (int i = 0; i < 200 && groups.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        boolean sent = false;
        for (MtopRequest request : LocalGateway.requests()) {
            sent |= request.getData().contains("螺栓");
        }
        assertTrue(sent);
        assertEquals(2, groups.getChildCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.footer_bar).getVisibility());
        TreeLikeListView material = groups.getChildAt(0).findViewById(R.id.tree_like_list_view);
        TreeLikeListView size = groups.getChildAt(1).findViewById(R.id.tree_like_list_view);
        assertEquals("材质", material.getTitleTxt());
        ViewGroup materialItems = (ViewGroup) material.getChildAt(1);
        assertEquals(3, materialItems.getChildCount());
        assertTrue(materialItems.getChildAt(0).isSelected());
        assertTrue(((ViewGroup) size.getChildAt(1)).getChildAt(1).isSelected());

        material.getChildAt(0).performClick();
        materialItems.getChildAt(1).performClick();
        assertTrue(materialItems.getChildAt(1).isSelected());
        assertTrue(!materialItems.getChildAt(0).isSelected());
        page.findViewById(R.id.v5_search_result_filter_confirm).performClick();

        assertTrue(page.isFinishing());
        assertEquals(SearchFilterFeatureActivity.SEARCH_FILTER_FEATURE_RESULT_CODE, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        String labels = result.getStringExtra(SearchFilterFeatureActivity.SEARCH_FILTER_FEATURE_LABLE_KEY);
        assertTrue(labels, labels.contains("材质=不锈钢,;"));
        assertTrue(labels, labels.contains("规格=M8;"));
        assertEquals("101,;", result.getStringExtra(SearchFilterFeatureActivity.SEARCH_FILTER_FEATURE_VALUE_KEY));
    }

    @Test
    public void returnsAnIdThatIsPartOfAnotherChosenId() throws Exception {
        LocalGateway.put("mtop.1688.smartNavigationService.getStatisticsData", "1.0",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"snRows\":[{\"type\":\"feature\",\"title\":{\"name\":\"材质\"},"
                        + "\"children\":[{\"id\":\"1012\",\"name\":\"不锈钢\"},{\"id\":\"101\",\"name\":\"碳钢\"}]}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFilterFeatureActivity.class)
                .putExtra("key", "螺栓").putExtra("type", "0");
        SearchFilterFeatureActivity page = Robolectric.buildActivity(SearchFilterFeatureActivity.class, intent).setup().get();
        LinearLayout groups = page.findViewById(R.id.v5_search_filter_feature_can2);
        for (int i = 0; i < 200 && groups.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        TreeLikeListView material = groups.getChildAt(0).findViewById(R.id.tree_like_list_view);
        material.getChildAt(0).performClick();
        ((ViewGroup) material.getChildAt(1)).getChildAt(1).performClick();
        ((ViewGroup) material.getChildAt(1)).getChildAt(2).performClick();
        page.findViewById(R.id.v5_search_result_filter_confirm).performClick();

        assertEquals("1012,101,;", shadowOf(page).getResultIntent()
                .getStringExtra(SearchFilterFeatureActivity.SEARCH_FILTER_FEATURE_VALUE_KEY));
    }
}
