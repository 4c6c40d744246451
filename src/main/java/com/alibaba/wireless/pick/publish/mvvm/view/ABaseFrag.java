/*
 * Fragment version of the same base. It registers with the default EventBus in onCreate, but
 * creates the view model, binds the layout, calls bindView and starts the first load in
 * onCreateView, which returns the bound root. Pull-to-refresh, retry and data events are handled
 * the same way as in the activity base. Item click events on the default bus are also routed to
 * the clicked AItemVM.
 */
package com.alibaba.wireless.pick.publish.mvvm.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.ABaseVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class  ABaseFrag<VM extends ABaseVM> extends Fragment implements IView {

    private View mRootView;

    private VM mViewModel ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getViewModel().onDestory();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract int inflatLayoutRes();

    protected abstract VM createViewModel();

    protected void bindView(View view, @Nullable Bundle savedInstanceState){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view model is created here rather than in onCreate, so a new one is built each time
        // the fragment's view is created.
        mViewModel = createViewModel() ;
        mViewModel.setView(this);

        mRootView = executeBinding(inflatLayoutRes());

        bindView(getRootView(),savedInstanceState);
        loadData();
        return getRootView();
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

    /**
     * Subclasses can override this to change or defer the first load started from onCreateView.
     */
    protected void loadData(){
        getViewModel().loadData();
    }



    protected View getRootView(){
        return mRootView ;
    }

    protected VM getViewModel(){
        return mViewModel ;
    }


    /**
     * Looks up views inside the bound root, and returns null until onCreateView has bound it.
     */
    public View findViewById(int id) {
        if(getRootView() == null){
            return null ;
        }
        return getRootView().findViewById(id);
    }

    /**
     * Binding passes this fragment and getViewModel(), so createViewModel must already have run.
     */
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
        // Events are ignored while the fragment has no activity, for example before attach or
        // after detach.
        if(getActivity() == null){
            return ;
        }
        final EventBus eventBus = getViewModel().getEventBus();
        if(event instanceof IView.DataLoadingEvent){
            // Loading appears only over an empty screen; items already shown stay visible.
            if(getViewModel().emptyData()){
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
            }
        }else if(event instanceof IView.DataErrorEvent){
            if(event instanceof IView.NoNetEvent){
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
            }else{
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
            // An error that arrives while data is already shown also raises a toast.
            if(!getViewModel().emptyData()){
                ToastUtil.showToast(""+((IView.DataErrorEvent)event).getErrMsg());
            }
        }else if(event instanceof IView.DataSuccessEvent) {
            if(getViewModel().emptyData()){
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }else{
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                if(getViewModel() instanceof  APagingVM){
                    final APagingVM pagingVM = (APagingVM)getViewModel();
                    // 300 ms later the refresh control receives NO_MORE_DATA when paging has
                    // ended, otherwise RESET.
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

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        Object data = event.getItemData() ;
        int id = event.getSource().getId();
        if(data instanceof AItemVM){
            AItemVM itemVM = (AItemVM)data ;
            itemVM.onItemClicked(getActivity(),id);
        }
    }

}
