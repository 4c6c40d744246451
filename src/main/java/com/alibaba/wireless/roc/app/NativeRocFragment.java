/*
 * Renders a NativePageComponent as a list: its UI components become the data of a RocBaseAdapter
 * inside a TRecyclerView that subclasses supply. During rendering, sticky components get this
 * fragment as their listener, and their views are built through a title bar helper or a cross
 * helper; both helpers also listen to scrolling. After a render, the assemble state is dismissed,
 * the diagnostic path is closed, and the page's SPM is registered under the page name captured at
 * load time.
 */
package com.alibaba.wireless.roc.app;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.mvvm.ILoadMoreListComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.roc.mvvm.list.decoration.CTItemDecoration;
import com.alibaba.wireless.roc.stick.IStickComponent;
import com.alibaba.wireless.roc.stick.IStickListener;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.utils.CrossHelper;
import com.alibaba.wireless.weex.utils.TitleBarHelper;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

public class NativeRocFragment extends BaseRocFragment implements IStickListener {

    protected TRecyclerView mRecyclerView;
    protected String pageName;
    protected RocBaseAdapter mAdapter;
    protected RecyclerView.ItemDecoration mItemDecoration;

    // 标题栏的封装
    private TitleBarHelper mTitleBarHelper;
    private CrossHelper mCrossHelper;

    public static NativeRocFragment newInstance(Bundle bundle) {
        NativeRocFragment instance = new NativeRocFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * The adapter and helpers come from overridable factories called during construction, so
     * subclass overrides run before the subclass's own fields exist. The cross helper reports
     * header offsets to the title bar helper.
     */
    public NativeRocFragment() {
        super();
        mAdapter = createAdapter();
        mTitleBarHelper = createTitleBarHelper();
        mCrossHelper = createCrossHelper();
        if (mCrossHelper != null) {
            mCrossHelper.setHeaderOffsetListener(mTitleBarHelper);
        }
        mItemDecoration = new CTItemDecoration(getContext());

    }

    @Override
    protected PageComponent createRocPageComponent(PageConfigDO pageConfigDO) {
        return new NativePageComponent(mPageContext, pageConfigDO);
    }

    @Override
    protected void renderPage(final PageComponent pageComponent) {
        super.renderPage(pageComponent);
        if (dpath != null) {
            dpath.startPhase("renderPage");
        }

        // The cast holds as long as createRocPageComponent returns a NativePageComponent.
        NativePageComponent pc = (NativePageComponent) pageComponent;
        List<RocUIComponent> components = pc.getUIComponents();
        ILoadMoreListComponent loadMoreListComponent = null;
        for (RocUIComponent component : components) {
            if (component instanceof IStickComponent) {
                ((IStickComponent) component).setStickListener(this);
            }

            // If several components support load-more, only the last one gets mBus.
            if (component instanceof ILoadMoreListComponent) {
                loadMoreListComponent = (ILoadMoreListComponent) component;
            }
        }

        if (loadMoreListComponent != null) {
            loadMoreListComponent.setEventBus(mBus);
        }

        if (mTitleBarHelper != null) {
            mRecyclerView.addOnScrollListener(mTitleBarHelper);
        }
        if (mCrossHelper != null) {
            mRecyclerView.addOnScrollListener(mCrossHelper);
        }

        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        // Detaching first makes the RecyclerView drop its current views before the same adapter is
        // attached again and given the new list.
        mRecyclerView.setAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(components);

        initRecyclerView();

        // Measures the time elapsed since startTime was set in onCreate.
        if (Global.isDebug()) {
            Log.e("roc", "native render page cast time =" + (System.currentTimeMillis() - startTime));
        }
        // Posted on mBus for the assemble feature once the adapter holds the new components.
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));

        if (dpath != null) {
            dpath.d("component", "size=" + components.size());
            // finish receives true only when at least one component exists.
            dpath.finish(components.size() > 0);
        }
        updatePageName();
    }

    @Override
    protected synchronized void loadPage() {
        super.loadPage();
        // Captured on every load call, even when the base class skipped the request;
        // updatePageName uses it after a render.
        pageName = PageUtil.getPageName();
    }

    protected void updatePageName() {
        // Registers nothing until onRenderPage has set the SPM and a page name has been captured.
        if (!TextUtils.isEmpty(getPageSpm()) && !TextUtils.isEmpty(pageName)) {
            SpmDataCenter.getInstance().addSpm(pageName, getPageSpm(), "custom", "page");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    protected RocBaseAdapter createAdapter() {
        return new RocBaseAdapter();
    }

    protected TitleBarHelper createTitleBarHelper() {
        return new TitleBarHelper(AppUtil.getApplication());
    }

    protected CrossHelper createCrossHelper() {
        return new CrossHelper(AppUtil.getApplication());
    }

    protected void initRecyclerView() {
        if (mRecyclerView != null) {
            // Removing first keeps repeated renders from stacking the same decoration.
            mRecyclerView.removeItemDecoration(mItemDecoration);
            mRecyclerView.addItemDecoration(mItemDecoration);
        }

    }

    @Override
    public void onCreateStick(IStickComponent stickComponent) {
        // Title components go to the title bar helper; any other sticky view goes to the cross
        // helper with its stick offset. Both helpers build into mStickContainer.
        if(stickComponent.isTitleComponent()) {
            mTitleBarHelper.buildStickComponent(mStickContainer, stickComponent.getRealView());
        } else {
            mCrossHelper.buildStickComponent(mStickContainer, stickComponent.getRealView(), stickComponent.getStickOffset());
        }
    }
}
