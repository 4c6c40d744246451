/*
 * Hosts a tab page that a TabSDKInstance renders from a URL and then selects a tab from a tabType
 * query parameter. Attaching reads the arguments into sceneName, pageId, url and a parameter map,
 * builds a PageContext around this fragment's EventBus and creates the instance with its component
 * factory. onCreateView inflates the layout, wires the loading layout's retry to a fresh render
 * and starts the render. The render callbacks insert the rendered view, find the tab layout and
 * select a tab, and a render error posts a no-data event on the same bus. Visibility and hidden
 * changes are passed on to child fragments.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.compute.interactive.InteractiveFragmentScene;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.container.TabSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.factory.PageComponentFactory;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.TabRenderer;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 提供TabContainer的通用能力
 */
public class CybertronTabFragment extends Fragment implements ICTRenderListener {

    /**
     * Created in onAttach, used by every render and destroyed in onDestroy.
     */
    protected TabSDKInstance mInstance;
    /**
     * The view last inserted by onViewCreated, kept so a later render replaces it instead of
     * stacking a second copy.
     */
    protected View mAddedView;
    protected PageContext mPageContext;

    protected ViewGroup mRootView;
    /**
     * Holds every argument key except sceneName and pageId, URL included; passed to renderByUrl on
     * each render.
     */
    protected Map<String, String> mParamMap = new HashMap<String, String>();
    /**
     * Shared by the page context, the loading layout's feature and this fragment's own subscriber,
     * so events posted by one reach the others.
     */
    protected EventBus mBus = new EventBus();
    protected String pageId = "";
    protected CTTabBaseComponent tabComponent;
    /**
     * Null until onRenderSuccess, so getSelectedTabIndex returns -1 before the first successful
     * render.
     */
    protected CTTabListDO mCTTabListDO;
    protected String url = "";
    protected TCommonAssembleLayout mAssembleLayout;
    /**
     * Looked up inside the rendered view; null until onViewCreated, which is why every selectTab
     * call checks it.
     */
    private DPLTabLayout tabLayout;
    protected String sceneName;
    /**
     * URL whose tabType picks the tab to select: first from the URL argument, later replaced by
     * the activity intent's URL extra in onResume.
     */
    private String anchorInfo = "";
    /**
     * Overwritten on every getSelectedTabIndex call.
     */
    private String selectedTabType;

    /**
     * Runs during construction, before any lifecycle call; a subclass override runs before that
     * subclass's own field initializers.
     */
    public CybertronTabFragment() {
        initDiagnose();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        mBus.register(this);
        DataTrack.getInstance().pageSkip(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read first so url, sceneName and mParamMap are set before onCreateView
        // starts the render.
        initBundle(getArguments());
        // 初始化PageContext
        mPageContext = new PageContext(getActivity());
        mPageContext.attachEventBus(mBus);
        Map<String, String> map = new HashMap<String, String>();
        if (getActivity() != null && getActivity().getIntent() != null) {
            // Copies the track key from the intent; an absent extra is stored as null.
            map.put("NetRequest-Track-Key", this.getActivity().getIntent().getStringExtra("NetRequest-Track-Key"));
        }
        mPageContext.setOption(map);
        // 初始化SDKInstance
        createCtInstance();
        //在这里为组件或Annotation替换或者设置内容
        mInstance.setPageComponentFactory(createPageComponentFactory());
    }

    protected void createCtInstance(){
        mInstance = new TabSDKInstance(mPageContext);
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    protected IPageComponentFactory createPageComponentFactory() {
        return new PageComponentFactory();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Errors from the interactive check are swallowed so they cannot stop the rest of
            // onResume.
            InteractiveManager.getInstance().checkShowUI(new InteractiveFragmentScene(this), null);
        } catch (Throwable throwable) {
        }
        //解析anchorInfo
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("URL"))) {
            anchorInfo = getActivity().getIntent().getStringExtra("URL");
            // Returns -1 when the URL has no tabType or the tab data has not loaded;
            // onRenderSuccess then selects using this same anchorInfo.
            int index = getSelectedTabIndex(anchorInfo);
            if (-1 != index && tabLayout != null) {
                tabLayout.selectTab(index);
            }
            // Clearing the extras keeps a later resume from selecting the same tab again.
            getActivity().getIntent().putExtra("URL", "");
            getActivity().getIntent().putExtra("nav_url", "");
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            if (tabComponent != null && tabComponent.getCurrentFragment() != null) {
                tabComponent.getCurrentFragment().setUserVisibleHint(true);
            }
        } else {
            // ViewPager上隐藏，执行pageLeave
            DataTrack.getInstance().pageLeave(getActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (this.isAdded() && this.getChildFragmentManager() != null && this.getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment : this.getChildFragmentManager().getFragments()) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    private String getTabTypeFromUrl(String url) {
        // Stays "" for an empty URL or a parse error; getQueryParameter gives null when the
        // parameter is absent.
        String tabType = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri anchorInfoUri = Uri.parse(url);
                tabType = anchorInfoUri.getQueryParameter("tabType");
            } catch (Exception e) {
            }
        }
        return tabType;
    }

    /**
     * 得到要选中的tab的index
     *
     * @param url
     * @return 当前选中的tab的index, 未选中返回-1
     */
    protected int getSelectedTabIndex(String url) {
        selectedTabType = getTabTypeFromUrl(url);
        if (!TextUtils.isEmpty(selectedTabType) && mCTTabListDO != null && mCTTabListDO.tabs != null) {
            int size = mCTTabListDO.tabs.size();
            for (int i = 0; i < size; i++) {
                CTTabDO tabDO = mCTTabListDO.tabs.get(i);
                if (selectedTabType.equals(tabDO.type)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBus.unregister(this);
        mInstance.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        mRootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        // Views are wired before the render starts, so the retry and no-data handling exist before
        // the instance can report an error.
        initViews(mRootView);
        initInstance();
        return mRootView;
    }

    public void initBundle(Bundle bundle) {
        if (bundle != null && bundle.size() != 0) {
            Iterator keyIterator = bundle.keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                byte keyIndex = -1;
                // A hash match only narrows the candidates; the equals check decides, so an
                // unknown key keeps -1 and goes to default.
                switch (key.hashCode()) {
                    case -995752950:
                        if (key.equals("pageId")) {
                            keyIndex = 1;
                        }
                        break;
                    case 84303:
                        if (key.equals("URL")) {
                            keyIndex = 2;
                        }
                        break;
                    case 1729159479:
                        if (key.equals("sceneName")) {
                            keyIndex = 0;
                        }
                }
                switch (keyIndex) {
                    case 0:
                        // sceneName and pageId are kept in fields only, never in mParamMap.
                        this.sceneName = bundle.getString("sceneName");
                        break;
                    case 1:
                        this.pageId = bundle.getString("pageId");
                        break;
                    case 2:
                        this.url = bundle.getString("URL");
                        this.anchorInfo = this.url;
                        // URL is also kept in the param map
                    default:
                        this.mParamMap.put(key, bundle.getString(key));
                }
            }

        }
    }


    protected void initInstance() {
        String bizCode = sceneName;
        // Without a sceneName the render uses the biz code "cybertron".
        if (TextUtils.isEmpty(bizCode)) {
            bizCode = "cybertron";
        }

        mInstance.renderByUrl(
                bizCode,
                url,
                mParamMap,
                ""
        );
    }

    protected void initViews(ViewGroup rootView) {
        // The loading layout is optional, so a subclass layout without it skips the retry wiring.
        mAssembleLayout = (TCommonAssembleLayout) rootView.findViewById(R.id.tab_frag_loading);
        if (mAssembleLayout != null) {
            CommonAssembleFeature assembleFeature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
            if (assembleFeature != null) {
                assembleFeature.setEventBus(mBus);
                assembleFeature.setOnRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reruns the whole render with the same URL and parameters.
                        loadPage();
                    }
                });
            }
        }
    }

    /**
     * Synchronized on the fragment, so concurrent callers run initInstance one at a time.
     */
    protected synchronized void loadPage() {
        initInstance();
    }

    protected int getLayoutId() {
        return R.layout.cybertron_tab_fragment_layout;
    }

    @LayoutRes
    protected int getListEmptyLayoutId() {
        return R.layout.cybertron_list_empty_layout;
    }

    @Deprecated
    protected DPath createDPath() {
        return null;
    }

    protected void initDiagnose() {
    }

    public void setSelectedTab(int index) {
        if (tabLayout != null) {
            tabLayout.selectTab(index);
        }
    }

    /**
     * Receives refresh events on the main thread; this class does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshEvent event) {

    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View addedView) {
        if (addedView != null) {
            if (mAddedView != null) {
                mRootView.removeView(mAddedView);
            }
            // Index 0 puts the rendered view ahead of the children from the layout file in child
            // order.
            mRootView.addView(addedView, 0);
            mAddedView = addedView;
            // Re-fetched with each new view, so it always belongs to the view currently shown.
            tabLayout = (DPLTabLayout) addedView.findViewById(R.id.tab_layout);
        }

    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        // Only a TabRenderer exposes the tab component; with any other renderer no tab state
        // changes.
        if (instance instanceof TabSDKInstance && ((TabSDKInstance) instance).getRenderer() instanceof TabRenderer) {

            tabComponent = ((TabRenderer) ((TabSDKInstance) instance).getRenderer()).getTabComponent();
            if (tabComponent != null) {
                mCTTabListDO = (CTTabListDO) tabComponent.getData();
                //tabComponent加载出来，这时候才能获取到data的值
                int index = getSelectedTabIndex(anchorInfo);
                if (tabLayout != null) {
                    if (-1 != index) {
                        tabLayout.selectTab(index);
                    }
                }
            }
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {
        if (mBus != null) {
            // NO_DATA reaches the CommonAssembleFeature registered on this bus in initViews, whose
            // retry button calls loadPage.
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }
}
