package com.alibaba.wireless.favorite.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.ABaseVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Base activity of the favorite screens: builds the view model, binds the layout and turns data
 * events into page-state and refresh events.
 */
public abstract class ABaseActivity<VM extends ABaseVM> extends AlibabaBaseLibActivity implements IView {

    private View mRootView;

    private VM mViewModel ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mViewModel = createViewModel() ;
        mViewModel.setView(this);
        mRootView = executeBinding(inflatLayoutRes());
        setContentView(mRootView);
        bindView(getRootView(),savedInstanceState);
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getViewModel().onDestory();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event){
        APagingVM vm = null ;
        if(getViewModel() instanceof  APagingVM){
            vm =  (APagingVM)getViewModel() ;
        }
        if(vm != null){
            switch (event.getAction()){
                case REFRESH:
                    vm.loadData();
                    break ;
                case LOAD_MORE:
                    if(vm.getPaging() ==null || !vm.getPaging().endPaging()){
                        vm.loadData(APagingVM.Mode.loadMore);
                    }
                    break ;
            }
        }
    }

    protected void loadData(){
        getViewModel().loadData();
    }

    protected abstract int inflatLayoutRes();

    protected abstract VM createViewModel();

    protected void bindView(View view, @Nullable Bundle savedInstanceState){

    }

    protected View getRootView(){
        return mRootView ;
    }

    protected VM getViewModel(){
        return mViewModel ;
    }

    @Override
    public View findViewById(int id) {
        if(getRootView() == null){
            return null ;
        }
        return getRootView().findViewById(id);
    }

    protected  View executeBinding( int belongLayoutRes){
        return ServiceManager.get(BindService.class).bind(this, belongLayoutRes, getViewModel());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event){
        if(event.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            getViewModel().retryLoadData();
        }
    }

    @Override
    public void onDataEvent(final IView.DataEvent event) {
        final EventBus eventBus = getViewModel().getEventBus();
        if(event instanceof IView.DataLoadingEvent){
            notifyLoading();
        }else if(event instanceof IView.NoNetEvent){
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
        }else if(event instanceof IView.DataErrorEvent){
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            if(!getViewModel().emptyData()){
                ToastUtil.showToast(""+((IView.DataErrorEvent)event).message);
            }
        }else if(event instanceof IView.DataSuccessEvent) {
            handleDataSuccess();
        }
    }

    /**
     * Shows the loading state while there is no data yet.
     */
    protected void notifyLoading(){
        if(getViewModel().emptyData()){
            getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    /**
     * An empty result shows the no-data state; otherwise the page shows its data and, for a paging
     * view model, the refresh footer is set 300 ms later once the list has updated.
     */
    protected void handleDataSuccess(){
        EventBus eventBus = getViewModel().getEventBus();
        if(getViewModel().emptyData()){
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }else{
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
            if(getViewModel() instanceof  APagingVM){
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handlePagingLogic();
                    }
                },300);
            }
        }
    }

    /**
     * Sets the refresh footer to no-more or reset from the paging state.
     */
    protected void handlePagingLogic(){
        APagingVM pagingVM = (APagingVM)getViewModel();
        EventBus eventBus = getViewModel().getEventBus();
        if(pagingVM.getPaging() != null && pagingVM.getPaging().endPaging()){
            eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
        }else{
            eventBus.post(new RefreshEvent(RefreshEvent.RESET));
        }
    }

}
