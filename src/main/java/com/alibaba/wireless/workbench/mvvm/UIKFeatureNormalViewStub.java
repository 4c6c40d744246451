/*
 * Abstract view stub that, when inflated, binds a layout to a domain model's view model, puts the
 * bound view in the stub's place in the parent, and drives data loading. Loads and load-mores run
 * through the model from getDomainModel(), and their outcomes are posted as CommonAssembleEvent or
 * DataErrorEvent on the view model's event bus. A multi-API model tags events with the API name
 * and consults the ignore and load-more lists; a single model posts untagged events. Binding
 * registers the stub on the default EventBus, and onDestroy() unregisters it.
 */
package com.alibaba.wireless.workbench.mvvm;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiLoadDataCallback;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiModelSupport;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class UIKFeatureNormalViewStub extends AlibabaViewStub {

    /**
     * API names whose load events loadData does not post; their errors are still posted.
     */
    protected ArrayList<String> mIgnoreAPI = new ArrayList<>();
    /**
     * Only API names listed here are loaded by the multi-API branch of loadMore; other names are
     * ignored.
     */
    protected ArrayList<String> mLoadMoreAPI = new ArrayList<>();

    public UIKFeatureNormalViewStub(Activity activity) {
        super(activity);
    }

    public UIKFeatureNormalViewStub(Context context, @LayoutRes int layoutResource) {
        super(context, layoutResource);
    }

    public UIKFeatureNormalViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIKFeatureNormalViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }



    /**
     * Puts the bound view where the stub stood, reusing an earlier inflated view when one exists,
     * then calls onViewShow, the inflate listener and onFinishChildInflate in that order.
     */
    @Override
    public View inflate() {
        final ViewParent viewParent = getParent();
        // A zero layout id is filled from onCreateView() before the parent check, so a subclass
        // can supply the layout lazily.
        if(this.mLayoutResource == 0){
            this.mLayoutResource = onCreateView();
        }
        if (viewParent != null && viewParent instanceof ViewGroup) {
            if (mLayoutResource != 0) {
                final ViewGroup parent = (ViewGroup) viewParent;
                final View view;
                // The first inflate binds a new view; later ones reuse the cached view, which is
                // first detached because an Android view can have only one parent.
                if(mInflatedView == null){
                    view = onInflateViewBinding();
                }else{
                    view = mInflatedView;
                    removeParent(view);
                }
                // The index is read before the stub is removed so the view lands in the same slot:
                // with the stub at index 2 of four children, the view becomes child 2 and the
                // siblings keep their order.
                final int index = parent.indexOfChild(this);
                parent.removeViewInLayout(this);

                final ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams != null) {
                    parent.addView(view, index, layoutParams);
                } else {
                    parent.addView(view, index);
                }

                // Tags the view with this stub so the stub can be reached from the inflated view.
                view.setTag(STUB_TAG_ID,this);

                // Both a weak and a strong reference are kept; the strong one is what the reuse
                // branch above reads.
                mInflatedViewRef = new WeakReference<>(view);
                mInflatedView = view;
                onViewShow();
                if (mInflateListener != null) {
                    mInflateListener.onInflate(this, view);
                }
                onFinishChildInflate();
                return view;
            } else {
                throw new IllegalArgumentException("ViewStub must have a valid layoutResource");
            }
        } else {
            throw new IllegalStateException("ViewStub must have a non-null ViewGroup viewParent");
        }
    }

    /**
     * Registers this stub on the default EventBus so onEvent can receive RETRY. It then asks the
     * BindService to inflate mLayoutResource, bound to the domain model's view model with this
     * stub and its context.
     */
    protected View onInflateViewBinding(){
        // The guard keeps a repeated bind from registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        BindService bindService = ServiceManager.get(BindService.class);
        return bindService.bind(new BindContext(this, getContext()), mLayoutResource, getDomainModel().getViewModel());
    }

    /**
     * Starts a load without loading events when autoLoad() is true.
     */
    @Override
    protected void onCreateInflateView() {
        if(autoLoad()) {
            loadData(false);
        }
    }

    /**
     * Loads through the domain model and turns each load event into a CommonAssembleEvent on the
     * view model's bus, which is captured once here. LOADING is posted only when showLoading is
     * true: RETRY passes true, while auto load and pullToRefresh pass false. Event types not named
     * in a switch post nothing.
     */
    protected void loadData(final boolean showLoading){
        IDomainModel domainModel = getDomainModel();
        final EventBus eventBus = domainModel.getViewModel().getEventBus();
        if(domainModel instanceof MultiApiModelSupport){
            ((MultiApiModelSupport)domainModel).load(new MultiApiLoadDataCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent dataLoadEvent, String apiName) {
                    // Filters load events only; onError below posts for ignored APIs as well.
                    if(!mIgnoreAPI.contains(apiName)) {
                        switch (dataLoadEvent) {
                            case SUCCESS:
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD,apiName));
                                break;
                            case NO_DATA:
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA,apiName));
                                break;
                            case LOADING:
                                if (showLoading) {
                                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING,apiName));
                                }
                                break;
                            case NO_NET:
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET,apiName));
                                break;
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, String apiName, Object userData) {
                    // Joins the API name and the error code, so api "list" with code "TIMEOUT"
                    // gives the source "list^TIMEOUT".
                    String source = apiName+"^"+errorCode;
                    eventBus.post(new DataErrorEvent(errorMsg,source));
                }
            });
        }else {
            // A model without multi-API support gets events without an API name.
            domainModel.load(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent dataLoadEvent) {
                    switch (dataLoadEvent) {
                        case SUCCESS:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                            break;
                        case NO_DATA:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            break;
                        case LOADING:
                            if (showLoading) {
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                            }
                            break;
                        case NO_NET:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            break;
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object userData) {
                    // Here the code comes first and the message second, while the multi-API branch
                    // passes the message first.
                    eventBus.post(new DataErrorEvent(errorCode, errorMsg));
                }
            });
        }
    }

    protected void loadMore(String apiName){
        loadMore(null, apiName);
    }

    /**
     * Hook that lets a subclass adjust the MtopApi just before a load-more is sent; it does
     * nothing by default.
     */
    protected void formatLoadMoreMtopApi(MtopApi api){

    }

    /**
     * Requests the next chunk of data. A multi-API model loads only names in mLoadMoreAPI, an
     * IMtopModel loads its single API, and any other model is left alone. Unlike loadData, the
     * callbacks fetch the event bus from getDomainModel() each time an event arrives, and LOADING
     * events are dropped.
     */
    protected void loadMore(IDataMerge iDataMerge, String apiName){
        IDomainModel domainModel = getDomainModel();
        if(domainModel instanceof MultiApiModelSupport) {
            MultiApiModelSupport multiApiModelSupport = (MultiApiModelSupport) domainModel;
            if(mLoadMoreAPI.contains(apiName)) {
                MtopApi api = multiApiModelSupport.getApi(apiName);
                formatLoadMoreMtopApi(api);
                multiApiModelSupport.loadMore(new MultiApiLoadDataCallback() {

                    @Override
                    public void onLoadEvent(DataLoadEvent dataLoadEvent, String apiName) {
                        EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                        switch (dataLoadEvent) {
                            case SUCCESS:
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE, apiName));
                                break;
                            case NO_DATA:
                                // NO_DATA still counts as a load-more result while
                                // hasLoadMoreData() returns true; only when it returns false is
                                // NO_DATA posted.
                                if (hasLoadMoreData()) {
                                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE, apiName));
                                } else {
                                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA, apiName));
                                }
                                break;
                            case NO_NET:
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET, apiName));
                                break;
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, String apiName, Object userData) {
                        EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                        // This error event carries the message and the API name but not the error
                        // code.
                        eventBus.post(new DataErrorEvent(errorMsg, apiName));
                    }
                }, api, iDataMerge);
            }
        }else if(domainModel instanceof IMtopModel){
            // Single-API path: runs the hook on getApi() and loads more with the same merger; its
            // events carry no API name.
            IMtopModel mtopModel = (IMtopModel)domainModel;
            formatLoadMoreMtopApi(mtopModel.getApi());
            mtopModel.loadMore(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent dataLoadEvent) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    switch (dataLoadEvent) {
                        case SUCCESS:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            break;
                        case NO_DATA:
                            if(hasLoadMoreData()) {
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            }else{
                                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            }
                            break;
                        case NO_NET:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            break;
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object userData) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    eventBus.post(new DataErrorEvent(errorCode, errorMsg));
                }
            }, mtopModel.getApi(), iDataMerge);
        }
    }

    /**
     * Delivered on the main thread from the default EventBus registered in onInflateViewBinding.
     * RETRY reloads with loading events shown; other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final CommonAssembleEvent event) {
        if(event.getAction() == CommonAssembleEvent.Action.RETRY){
            loadData(true);
        }
    }

    /**
     * Consulted when a load-more returns NO_DATA, to choose between ON_DATA_LOAD_MORE and NO_DATA.
     */
    @NonNull
    protected abstract boolean hasLoadMoreData();

    /**
     * Called on every load and again inside each load-more callback to find the event bus.
     */
    @NonNull
    protected abstract IDomainModel getDomainModel();

    /**
     * Decides whether onCreateInflateView starts a load on its own.
     */
    @NonNull
    protected abstract boolean autoLoad();

    /**
     * EventBus keeps a reference to each registered subscriber, so skipping this leaves the stub
     * reachable from the bus.
     */
    public void onDestroy(){
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Reloads through loadData without posting LOADING events.
     */
    public void pullToRefresh(){
        loadData(false);
    }
}
