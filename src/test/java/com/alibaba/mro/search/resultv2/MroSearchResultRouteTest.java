package com.alibaba.mro.search.resultv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.mro.footprint.MroFootPrintActivity;
import com.alibaba.mro.search.init.MroSearchUIFrameConfig;
import com.alibaba.mro.search.inputv2.MroSearchInputActivity;
import com.alibaba.mro.search.inputv2.MroSearchInputInterceptor;
import com.alibaba.mro.search.plugin.SearchPluginEvent;
import com.alibaba.mro.search.resultv2.component.MroSearchListComponent;
import com.alibaba.mro.search.resultv2.event.FilterEvent;
import com.alibaba.mro.search.resultv2.fragment.MroSearchResultFragment;
import com.alibaba.mro.search.resultv2.fragment.MroSearchResultListFragment;
import com.alibaba.mro.search.resultv2.tab.MroSearchTabComponent;
import com.alibaba.mro.search.resultv2.widget.fastenerfilter.FastenerFilterComponent;
import com.alibaba.mro.search.resultv2.widget.fastenerfilter.TabConfig;
import com.alibaba.mro.search.resultv2.widget.fastenerfilter.TabsAdapter;
import com.alibaba.mro.search.resultv2.widget.fastenerfilter.dto.FastenerFilterComponentData;
import com.alibaba.mro.search.resultv2.widget.fastenerfilter.dto.FastenerFilterComponentDto;
import com.alibaba.mro.search.resultv2.widget.fastenerfilter.dto.TabData;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.launcher.biz.task.InitSearchTask;
import com.alibaba.wireless.nav.FilterChain;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.NavnReset;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.init.SearchConfigReset;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.LayoutStatusManager;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNValue;
import com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor.SearchResultRelativeAnchorComponent;
import com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor.SearchResultRelativeAnchorComponentDto;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.LocalGateway;

/**
 * The start's search task sets up what the result screen uses (MRO frame, list and sort
 * components); a search result URL, through the nav task's interceptor, opens that screen with the
 * MRO result page in it; with layout replies, the page shows the reply's tab and its list page asks
 * the list's API for the keyword and shows the reply's items, and its footprint button opens the native
 * footprint screen. The page's search box opens the input page with the keyword.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MroSearchResultRouteTest {

    @Before
    public void setUp() {
        NavnReset.reset();
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        new InitSearchTask("InitSearchTask").run(app, new HashMap<String, Object>());
        // the MRO tab bar, as MroSearchResultFragment registers it once a process, after the start
        ComponentRegister.register("search_tab_component", () -> new MroSearchTabComponent(app));
        Interceptor searchInterceptor = new MroSearchInputInterceptor();
        Navn.from().registeInterceptor(searchInterceptor.getKey(), searchInterceptor);
    }

    @After
    public void tearDown() throws Exception {
        NavnReset.reset();
        Field filters = FilterChain.class.getDeclaredField("chain");
        filters.setAccessible(true);
        ((List<?>) filters.get(null)).clear();
        SearchConfigReset.reset();
    }

    @Test
    public void aResultUrlOpensTheMroResultScreen() throws Exception {
        LocalGateway.clear();
        String tabs = "{\\\"tabs\\\":[{\\\"title\\\":\\\"商品\\\",\\\"type\\\":\\\"productTab\\\",\\\"url\\\":\\\"https://search.example/list?tabCode=productTab\\\"}]}";
        LocalGateway.put("mtop.alibaba.tangping.getNestLayoutProtocols", null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"search_tab_component\",\"componentId\":\"tabs\",\"renderType\":\"native\",\"dataBinding\":{\"apiType\":\"local\"},\"componentData\":\"" + tabs + "\"}]}}");
        LocalGateway.put("mtop.alibaba.tangping.getLayoutProtocols", null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"SearchList\",\"componentId\":\"list\",\"renderType\":\"native\","
                + "\"dataBinding\":{\"apiName\":\"mtop.example.search.list\",\"apiVersion\":\"1.0\",\"param\":{\"param\":\"${param}\"}},"
                + "\"children\":[{\"componentType\":\"offer_item\",\"renderType\":\"dinamic\"}],"
                + "\"extraInfo\":{\"dataMapping\":{\"list\":\"$offers\"},\"cellMapping\":{\"offer\":\"offer_item\"},"
                + "\"pagingMapping\":{\"loadMore\":true,\"pageMode\":\"page\",\"beginPage\":1}}}]}}");
        LocalGateway.put("mtop.example.search.list", null, "{\"data\":{\"searchResult\":{\"sessionId\":\"s1\"},"
                + "\"offers\":[{\"bizType\":\"offer\",\"title\":\"bolt M6\"},{\"bizType\":\"offer\",\"title\":\"bolt M8\"}]}}");
        assertTrue(SearchConfig.getInstance().getUIFrameConfig() instanceof MroSearchUIFrameConfig);
        assertTrue(ComponentRegister.get("SearchList") instanceof MroSearchListComponent);
        assertTrue(ComponentRegister.get("search_result_sort_component") instanceof FastenerFilterComponent);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse("https://search.m.1688.com/index.htm?key=bolt"));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals("bolt", started.getStringExtra("key"));
        ResolveInfo screen = from.getPackageManager().resolveActivity(started, 0);
        assertEquals(MroSearchResultActivity.class.getName(), screen.activityInfo.name);
        MroSearchResultActivity result = Robolectric.buildActivity(MroSearchResultActivity.class, started).setup().get();
        assertTrue(result.getSupportFragmentManager().findFragmentByTag("search") instanceof MroSearchResultFragment);
        // the page asks for the keyword's results by the MRO search request
        for (int i = 0; i < 100 && LocalGateway.requests().isEmpty(); i++) {
            Thread.sleep(20);
        }
        MtopRequest sent = LocalGateway.requests().get(0);
        assertEquals("mtop.alibaba.tangping.getNestLayoutProtocols", sent.getApiName());
        assertTrue(sent.getData(), sent.getData().contains("pegasus_453851") && sent.getData().contains("bolt"));
        // the reply's tab opens the list page, whose layout's list asks its API for the keyword's items
        MtopRequest list = null;
        for (int i = 0; i < 150 && list == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            for (MtopRequest request : LocalGateway.requests()) {
                list = "mtop.example.search.list".equals(request.getApiName()) ? request : list;
            }
        }
        assertTrue(list.getData().contains("bolt"));
        // the list shows the reply's items below its blank header, each row bound to its item
        NestedRecyclerView rows = null;
        for (int i = 0; i < 100 && (rows == null || rows.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            rows = findList(result.getWindow().getDecorView());
        }
        List<RocUIComponent> cells = ((RocBaseAdapter) ((TRecyclerView.HeaderViewAdapter) rows.getAdapter()).getWrappedAdapter()).getComponents();
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("bolt M6", ((DinamicComponentData) cells.get(0).getData()).getString("title"));
        assertEquals("bolt M8", ((DinamicComponentData) cells.get(1).getData()).getString("title"));
        // the page's floating 足迹 button opens the native footprint screen (not a web page)
        NavnReset.startWithAppConfig(RuntimeEnvironment.getApplication());
        result.findViewById(R.id.iv_search_foot_print).performClick();
        Intent footprint = shadowOf(result).getNextStartedActivity();
        assertEquals(MroFootPrintActivity.class.getName(), result.getPackageManager().resolveActivity(footprint, 0).activityInfo.name);
        LocalGateway.clear();
    }

    @Test
    public void theResultSearchBoxOpensTheInputPageWithTheKeyword() throws Exception {
        LocalGateway.clear();
        String tabs = "{\\\"tabs\\\":[{\\\"title\\\":\\\"商品\\\",\\\"type\\\":\\\"productTab\\\",\\\"url\\\":\\\"https://search.example/list?tabCode=productTab\\\"}]}";
        LocalGateway.put("mtop.alibaba.tangping.getNestLayoutProtocols", null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"search_tab_component\",\"componentId\":\"tabs\",\"renderType\":\"native\",\"dataBinding\":{\"apiType\":\"local\"},\"componentData\":\"" + tabs + "\"}]}}");
        NavnReset.startWithAppConfig(RuntimeEnvironment.getApplication());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).to(Uri.parse("https://search.m.1688.com/index.htm?key=bolt"));
        MroSearchResultActivity result = Robolectric.buildActivity(MroSearchResultActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 100 && result.findViewById(R.id.tv_key) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // the search box, tapped, opens the native input page with the keyword (not a web page)
        result.findViewById(R.id.tv_key).performClick();
        Intent input = shadowOf(result).getNextStartedActivity();
        assertEquals(MroSearchInputActivity.class.getName(), result.getPackageManager().resolveActivity(input, 0).activityInfo.name);
        assertEquals("bolt", input.getStringExtra("key"));
        assertTrue(result.isFinishing());
        LocalGateway.clear();
    }

    @Test
    public void theSortBarShowsAnEmptyTabList() throws Exception {
        FastenerFilterComponentDto dto = new FastenerFilterComponentDto();
        dto.setData(new FastenerFilterComponentData());
        dto.getData().setTabs(new ArrayList<>());
        FastenerFilterComponent bar = new FastenerFilterComponent(RuntimeEnvironment.getApplication());
        bar.setData(dto);
        View view = bar.getView();
        bar.bindData(dto);

        assertNotNull(view.findViewById(R.id.filter_container));
    }

    @Test
    public void aCityPickedInTheSNFilterWithoutAProvinceGroupIsChosen() throws Exception {
        LocalGateway.clear();
        String tabs = "{\\\"tabs\\\":[{\\\"title\\\":\\\"商品\\\",\\\"type\\\":\\\"productTab\\\",\\\"renderType\\\":\\\"Cybert\\\",\\\"selected\\\":true,\\\"url\\\":\\\"https://search.example/list?tabCode=productTab\\\"}]}";
        LocalGateway.put("mtop.alibaba.tangping.getNestLayoutProtocols", null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"search_tab_component\",\"componentId\":\"tabs\",\"renderType\":\"native\",\"dataBinding\":{\"apiType\":\"local\"},\"componentData\":\"" + tabs + "\"}]}}");
        String sort = "{\\\"tabs\\\":[],\\\"snfilters\\\":{\\\"filters\\\":[{\\\"title\\\":\\\"地区\\\",\\\"type\\\":2,\\\"snRows\\\":[{\\\"type\\\":\\\"city\\\","
                + "\\\"chooseType\\\":0,\\\"title\\\":{\\\"name\\\":\\\"城市\\\"},\\\"children\\\":[{\\\"id\\\":\\\"hz\\\",\\\"name\\\":\\\"杭州\\\"}]}]}]}}";
        LocalGateway.put("mtop.alibaba.tangping.getLayoutProtocols", null, "{\"data\":{\"components\":["
                + "{\"componentType\":\"search_sort_component\",\"componentId\":\"sort\",\"renderType\":\"native\",\"dataBinding\":{\"apiType\":\"local\"},"
                + "\"styleBinding\":{\"layoutType\":\"pin\"},\"componentData\":\"" + sort + "\"}]}}");
        ActivityController<MroSearchResultActivity> page = Robolectric.buildActivity(MroSearchResultActivity.class, new Intent().putExtra("key", "nut")).setup();
        MroSearchResultActivity result = page.get();
        for (int i = 0; i < 150 && result.findViewById(R.id.item_fastener_filter_title_ll) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // the SN filter's 地区 row opens its popup, whose only group is a single-choice city group
        result.findViewById(R.id.item_fastener_filter_title_ll).performClick();
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_window_fastener_filter_rv);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        View city = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_pop_fastener_only_tv);
        city.performClick();

        assertTrue(((SNValue) city.getTag()).isSelected());
        // the page leaves the event bus, so a later test's search events don't reach it
        page.destroy();
        FilterManager.getInstance().resetFilter();
        FilterManager.getInstance().setRenderType(null);
        LocalGateway.clear();
    }

    private static NestedRecyclerView findList(View view) {
        if (view instanceof NestedRecyclerView) {
            return (NestedRecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NestedRecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theRelativeAnchorsShowTheNavBarForDataWithoutItems() throws Exception {
        SearchResultRelativeAnchorComponent anchors = new SearchResultRelativeAnchorComponent(RuntimeEnvironment.getApplication());
        SearchResultRelativeAnchorComponentDto dto = new SearchResultRelativeAnchorComponentDto();
        anchors.setData(dto);
        ViewGroup view = (ViewGroup) anchors.getView();
        anchors.bindData(dto);

        assertEquals(1, view.getChildCount());
    }

    @Test
    public void confirmingTheFilterPanelKeepsTheQuickFiltersChosenBefore() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        MroSearchResultListFragment list = MroSearchResultListFragment.newInstance(page.get());
        page.get().getSupportFragmentManager().beginTransaction().add(list, "list").commitNow();
        FilterEvent quick = new FilterEvent();
        quick.setQuickFiltIds("101,");
        list.onEvent(quick);
        HashMap<String, Object> panel = new HashMap<>();
        panel.put("filtId", "202,");

        // the filter page names the page by its activity's hash, as FastenerFilter opens it
        list.onEvent(new SearchPluginEvent("filterConfirm", String.valueOf(page.get().hashCode()), panel, null));

        FilterManager filters = FilterManager.getInstance();
        assertEquals("101,202,", filters.getFilterModel(filters.getTabCode()).filtId);
        page.destroy();
        filters.resetFilter();
    }

    @Test
    public void thePriceTabSortsTheOtherWayOnEachTap() throws Exception {
        TabData price = new TabData();
        price.setTitle("价格");
        price.setSortType("price");
        FastenerFilterComponentDto dto = new FastenerFilterComponentDto();
        dto.setData(new FastenerFilterComponentData());
        dto.getData().setTabs(new ArrayList<>(Arrays.asList(price)));
        FastenerFilterComponent bar = new FastenerFilterComponent(RuntimeEnvironment.getApplication());
        bar.setData(dto);
        View view = bar.getView();
        bar.bindData(dto);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        View tab = view.findViewById(R.id.item_tab_tv);
        FilterManager filters = FilterManager.getInstance();

        tab.performClick();
        boolean afterOneTap = filters.getDescendOrder(filters.getTabCode());
        tab.performClick();

        assertEquals(!afterOneTap, filters.getDescendOrder(filters.getTabCode()));
        filters.resetFilter();
    }

    @Test
    public void theLayoutSwitchKeepsTheChosenLayoutsIconWhenTheBarIsBoundAgain() throws Exception {
        FastenerFilterComponentDto dto = new FastenerFilterComponentDto();
        dto.setData(new FastenerFilterComponentData());
        dto.getData().setTabs(new ArrayList<>());
        dto.getData().setCanSwitchMultiColumn(true);
        FastenerFilterComponent bar = new FastenerFilterComponent(RuntimeEnvironment.getApplication());
        bar.setData(dto);
        View view = bar.getView();
        bar.bindData(dto);

        view.findViewById(R.id.iv_layout_switch).performClick();
        int chosen = shadowOf(((ImageView) view.findViewById(R.id.iv_layout_switch)).getDrawable()).getCreatedFromResId();
        bar.bindData(dto);

        assertEquals(chosen, shadowOf(((ImageView) view.findViewById(R.id.iv_layout_switch)).getDrawable()).getCreatedFromResId());
        LayoutStatusManager.getInstance().updateLayoutStatus(FilterManager.getInstance().getTabCode(), null);
    }

    @Test
    public void thePriceTabShowsItsPlainSortIconOnceAnotherTabIsChosen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TabData price = new TabData();
        price.setTitle("价格");
        price.setSortType("price");
        price.setSelected(true);
        TabData sales = new TabData();
        sales.setTitle("销量");
        sales.setSortType("sale");
        TabConfig config = new TabConfig.TabConfigBuilder().build();
        TabsAdapter adapter = new TabsAdapter(v -> { }, new ArrayList<>(Arrays.asList(price, sales)), config);
        RecyclerView tabs = new RecyclerView(app);
        tabs.setLayoutManager(new GridLayoutManager(app, 3));
        tabs.setAdapter(adapter);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        tabs.layout(0, 0, 1080, tabs.getMeasuredHeight());

        price.setSelected(false);
        sales.setSelected(true);
        adapter.notifyDataSetChanged();
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        tabs.layout(0, 0, 1080, tabs.getMeasuredHeight());

        // the image service tags the view with the address it loads; O1CN012ERhKW1rAj4vgN4ji is the unselected icon
        Object icon = tabs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_tab_iv).getTag();
        assertTrue(String.valueOf(icon), String.valueOf(icon).contains("O1CN012ERhKW1rAj4vgN4ji"));
    }
}
