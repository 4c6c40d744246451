/*
 * Base activity that binds a layout to a view model and turns the view model's data events into
 * page-state events. onCreate registers with the default EventBus, creates the view model, binds
 * the layout through BindService, lets the subclass wire its views and starts the first load;
 * onDestroy releases the view model and unregisters. Pull-to-refresh and retry events on the
 * default bus start loads. onDataEvent posts loading, error, empty, loaded and no-more-data
 * signals to the view model's own EventBus.
 */
package com.alibaba.wireless.pick.publish.mvvm.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class ABaseActivity<VM extends ABaseVM> extends AlibabaBaseLibActivity implements IView {

    private View mRootView;

    private VM mViewModel ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The view model must exist and know its view before executeBinding, because binding
        // passes getViewModel() to BindService.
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


    /**
     * Searches only the bound root view, and returns null until binding has produced one.
     */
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
            // The loading state appears only when nothing is shown yet, so a reload over existing
            // items keeps them visible.
            if(getViewModel().emptyData()){
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
            }
        }else if(event instanceof IView.DataErrorEvent){
            if(event instanceof IView.NoNetEvent){
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
            }else{
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
            // With items already on screen, the error message is also shown as a toast.
            if(!getViewModel().emptyData()){
                ToastUtil.showToast(""+((IView.DataErrorEvent)event).getErrMsg());
            }
        }else if(event instanceof IView.DataSuccessEvent) {
            // A successful load that leaves no data shows the empty state.
            if(getViewModel().emptyData()){
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }else{
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                if(getViewModel() instanceof  APagingVM){
                    final APagingVM pagingVM = (APagingVM)getViewModel();
                    // After 300 ms the refresh control receives NO_MORE_DATA when paging has
                    // ended, otherwise RESET, so it can allow another load-more.
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(pagingVM.getPaging() != null && pagingVM.getPaging().endPaging()){
                                eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                            }else{
                                eventBus.post(new RefreshEvent(RefreshEvent.RESET));
                            }
                        }
                    },300);

                }
            }
        }else if(event instanceof IView.DataFinishedEvent){

        }
    }

}
