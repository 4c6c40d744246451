/*
 * Provides the search configuration for the MRO variant, built on the shared SearchConfig. init()
 * creates the single instance and initialises it once, then applies the tab code, the UI frame
 * config and the feedback flag. The overridden hooks set up the input-page fragment, turn off
 * image search, build the chain of search interceptors, register components, DinamicX widgets and
 * the Flutter plugin.
 */
package com.alibaba.mro.search.init;

import android.content.Context;

import com.alibaba.mro.search.inputv2.interceptor.DefaultSearchInterceptor;
import com.alibaba.mro.search.inputv2.interceptor.EmptySearchInterceptor;
import com.alibaba.mro.search.inputv2.interceptor.SuggestionSearchInterceptor;
import com.alibaba.mro.search.inputv2.interceptor.UrlSearchKeyInterceptor;
import com.alibaba.mro.search.inputv2.view.MroSearchInputHotKeywordComponent;
import com.alibaba.mro.search.inputv2.view.MroSearchInputViewComponent;
import com.alibaba.mro.search.plugin.SearchPlugin;
import com.alibaba.mro.search.resultv2.component.MroSearchListComponent;
import com.alibaba.mro.search.resultv2.widget.DXLabelLayoutWidgetNode;
import com.alibaba.mro.search.resultv2.widget.DXSearchResultRichTextViewV2WidgetNode;
import com.alibaba.mro.search.resultv2.widget.categoryselector.CategoryComponent;
import com.alibaba.mro.search.resultv2.widget.fastenerfilter.FastenerFilterComponent;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.inputpage.SearchInterceptorManager;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.ISearchInterceptor;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchShowFragment;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.util.AppUtil;

public class MroSearchConfig extends SearchConfig {

    /**
     * Repeated calls are harmless: the instance is created only while sInstance is null, and the
     * body of the sInit block runs only on the first call.
     */
    public static void init() {
        if (sInstance == null) {
            sInstance = new MroSearchConfig();
        }

        if (!sInit) {
            // The flag is set before initialize(), so a re-entrant call to init() made during
            // initialisation skips the block.
            sInit = true;
            sInstance.initialize();
            //设置扩展配置
            FilterManager.getInstance().setTabCode("productTab");
            sInstance.setUIFrameConfig(new MroSearchUIFrameConfig());
            isFeedbackInit = false;
        }
    }


    @Override
    public CyberDataTrackFragment getSearchInputShowFragment(Context context) {
        // Each call returns a new fragment with fixed scene arguments; the context is not used.
        return SearchShowFragment.newInstance("industry", "chimera_119779", "https://pages.shop.example/kv29wph5.html?sceneName=chimera_119779");
    }

    @Override
    public boolean shouldShowImageSearch(Context context) {
        // Image search stays hidden for every context.
        return false;
    }

    @Override
    protected void initAB() {

    }

    @Override
    protected void initSearchInterceptor() {
        // The chain is built from its tail to its head, so the order at run time is empty, then
        // suggestion, then URL search key, then default.
        DefaultSearchInterceptor defaultSearchInterceptor = new DefaultSearchInterceptor();
        ISearchInterceptor urlSearchKeyInterceptor = new UrlSearchKeyInterceptor();
        urlSearchKeyInterceptor.setNext(defaultSearchInterceptor);
        ISearchInterceptor searchInterceptor = new SuggestionSearchInterceptor();
        searchInterceptor.setNext(urlSearchKeyInterceptor);
        ISearchInterceptor emptySearchInterceptor = new EmptySearchInterceptor();
        emptySearchInterceptor.setNext(searchInterceptor);
        // Only the head of the chain gets onInit and is handed to the manager, so every search
        // enters through the empty-search interceptor.
        emptySearchInterceptor.onInit();
        SearchInterceptorManager.getInstance().setSearchInterceptor(emptySearchInterceptor);
    }

    @Override
    protected void registerComponents() {
        // The base registrations run first; a key registered again below uses the factory given
        // here.
        super.registerComponents();
        // Each key is tied to a factory lambda, so every lookup builds a new component with the
        // application context and not an Activity.
        ComponentRegister.register("search_input_view", () ->new MroSearchInputViewComponent(AppUtil.getApplication()));
        ComponentRegister.register("am_searchinput_hotRecordList", () -> new MroSearchInputHotKeywordComponent(AppUtil.getApplication()));
        //注册类目切换组件MroSearchTypeDoubleLevel
        ComponentRegister.register("MroSearchTypeDoubleLevel", () -> new CategoryComponent(AppUtil.getApplication()));
        //注册排序组件search_result_sort_component
        ComponentRegister.register("search_result_sort_component", () -> new FastenerFilterComponent(AppUtil.getApplication()));
        //注册搜索结果列表组件
        ComponentRegister.register("SearchList", () -> new MroSearchListComponent(AppUtil.getApplication().getApplicationContext()));

        // The two numeric ids bind DinamicX widget types to these node builders on the shared
        // engine.
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(2749076385943928681L, new DXLabelLayoutWidgetNode.Builder());
        RocDinamicxManager.getInstance().getDinamicXEngine().registerWidget(5247318780769212989L, new DXSearchResultRichTextViewV2WidgetNode.Builder());
    }


    @Override
    protected void registerFlutterPlugin() {
        // The method reference acts as a factory, so the plugin is built by the centre when needed
        // and not at registration.
        PluginCenter.getInstance().registerPlugin(SearchPlugin.NAME, SearchPlugin::new);
    }
}
