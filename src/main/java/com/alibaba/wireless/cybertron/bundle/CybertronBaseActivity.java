/*
 * Renders a page from a local layout protocol into a view container, and wires pull-to-refresh,
 * retry and page-data events through one private EventBus. onCreate registers the activity on mBus
 * and builds its views, either from getLayoutId or from a subclass's initContentView. It then lets
 * subclasses add diagnostics and request parameters, creates a PageContext and a
 * LocalPageSDKInstance that share mBus and mParamMap, and renders. The instance hands over its
 * view through onViewCreated, which swaps it into mRootView, and refresh drags and retry clicks go
 * to the same instance.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.container.LocalPageSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.event.PageDataEvent;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class CybertronBaseActivity extends AlibabaBaseLibActivity implements ICTRenderListener {
    protected View ctViewContainer;
    protected ViewGroup mRootView;

    protected TCommonAssembleLayout mAssembleLayout;
    private ViewGroup mTitleContainer;
    private AlibabaTitleBarView mTitleBarView;
    protected PageSDKInstance mInstance;
    protected Map<String, String> mParamMap = new HashMap<>();
    protected EventBus mBus = new EventBus();
    protected PageContext mPageContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before setup, so events posted to mBus during setup or the first
        // render reach the @Subscribe methods below.
        mBus.register(this);
        // A layout id of -1 means the subclass builds its own content in initContentView. initView
        // and initTitle are then skipped, so that subclass must set mRootView before a view is
        // rendered.
        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
            initView();
            initTitle();
        } else {
            initContentView();
        }
        initDiagnose();
        // Parameters must be in mParamMap before initInstance gives the map to the PageContext and
        // before loadPage passes it to render.
        initRequestParam();
        initInstance();

        loadPage();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops mBus from calling into a destroyed activity, and the check avoids
        // unregistering an object that is not registered.
        if (mBus.isRegistered(this)) {
            mBus.unregister(this);
        }
    }

    protected void initContentView() {

    }

    protected void initView() {
        mTitleContainer = (ViewGroup) findViewById(R.id.title_container);
        mAssembleLayout = findViewById(R.id.root_container);
        // The assemble layout also serves as the root into which rendered views are inserted.
        mRootView = mAssembleLayout;
        if (mAssembleLayout != null) {
            CommonAssembleFeature feature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
            if (feature != null) {
                feature.setEventBus(mBus);
                // A retry click runs the full render again with the current contents of mParamMap.
                feature.setOnRetryListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPage();
                            }
                        }
                );
            }
        }


    }


    protected int getLayoutId(){
        return R.layout.cybertron_base_activity_layout;
    }

    protected void initTitle(){
        View view =  getCustomTitleView();
        if(view != null){
            // A custom title view replaces everything in the title container. Otherwise the stock
            // title bar shows the "title" extra.
            mTitleContainer.removeAllViews();
            mTitleContainer.addView(view);
        }else {
            mTitleBarView = findViewById(R.id.title_bar_view);
            if(getIntent() != null && getIntent().getExtras() != null){
                setTitle(getIntent().getExtras().getString("title"));
            }
        }
    }

    private void setTitle(String title) {
        if(mTitleBarView != null && !TextUtils.isEmpty(title)){
            mTitleBarView.setTitle(title);
        }
    }

    protected View getCustomTitleView(){
        return null;
    }

    protected void initDiagnose(){

    }

    private void initInstance(){
        mPageContext = new PageContext(AppUtil.getApplication());
        mPageContext.attachEventBus(mBus);
        mPageContext.setOption(mParamMap);

        mInstance = new LocalPageSDKInstance(mPageContext);
        mInstance.registerRenderListener(this);
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        if(view != null){
            // Each new rendered view replaces the previous one, and index 0 places it before any
            // other children of the root.
            if(ctViewContainer != null){
                mRootView.removeView(ctViewContainer);
            }
            mRootView.addView(view, 0);
            ctViewContainer = view;
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance ctInstance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(CTSDKInstance ctInstance, int width, int height) {

    }

    @Override
    public void onException(CTSDKInstance ctInstance, String errCode, String msg) {

    }

    private void loadPage(){
        mInstance.render(getLocalLayoutProtocol(), mParamMap, "");

    }

    protected String getLocalLayoutProtocol(){
        return CybertronConfig.TEST_PROTOCOL;
    }

    protected void initRequestParam() {

    }

    /**
     * Changes take effect on the next render or retry, since loadPage reads mParamMap again.
     */
    public void updateRequestParam(String key, String value){
        mParamMap.put(key, value);
    }


    @Deprecated
    protected DPath createDPath(){
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event){
        if(event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH){
            pullToRefresh();
        }
    }

    /**
     * This event is delivered on a background thread, so overrides of onPageDataLoaded must not
     * touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(PageDataEvent event){
        if(event.getAction() == PageDataEvent.Action.LOADED){
            onPageDataLoaded(event.getData());
        }
    }

    protected void pullToRefresh(){
        mInstance.refresh(true);
    }

    protected void onPageDataLoaded(String protocol){
        Log.e("tag", "jdoe");
    }

}
