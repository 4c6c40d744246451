/*
 * Lazily replaces a placeholder view with a layout bound to a domain model's view model, then
 * drives loading of that model and turns its load callbacks into events on the view model's event
 * bus. inflate resolves the layout, asking the subclass when none is set, and builds the view
 * through the bind service or reuses the one inflated before. It then swaps that view into the
 * stub's position in the parent. Initial loads, retries and next-page loads all go through the
 * model from getDomainModel, and UI code reacts to the posted CommonAssembleEvent and
 * DataErrorEvent rather than to the callbacks.
 */
package com.alibaba.wireless.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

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
import com.alibaba.wireless.widget.view.AlibabaAnimationViewStub;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;

public abstract class UIKFeatureViewStub extends AlibabaAnimationViewStub {

    public UIKFeatureViewStub(Activity activity) {
        super(activity);
    }

    public UIKFeatureViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UIKFeatureViewStub(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    public UIKFeatureViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Swaps this stub for its content view at the same child index, keeping the stub's layout
     * params. A layout id of 0 means none was set, so onCreateView is asked for one first. If it
     * still returns 0, or the stub has no ViewGroup parent, an exception is thrown before anything
     * changes. The stub leaves its parent here, so a later call finds getParent null and throws
     * unless the stub is re-added.
     */
    @Override
    public View inflate() {
        final ViewParent viewParent = getParent();

        if (mLayoutResource == 0) {
            mLayoutResource = onCreateView();
        }

        if (viewParent != null && viewParent instanceof ViewGroup) {
            if (mLayoutResource != 0) {
                final ViewGroup parent = (ViewGroup) viewParent;
                final View view;
                // The first inflation builds and binds a new view. Later ones pass the kept view
                // to removeParent before re-adding it, because addView throws if the view still
                // has a parent.
                if (mInflatedView == null) {
                    view = onInflateViewBinding();
                } else {
                    view = mInflatedView;
                    removeParent(view);
                }

                // The index must be read before the stub is removed. Afterwards indexOfChild would
                // give -1, and addView at -1 appends the view at the end instead of the stub's
                // slot.
                final int index = parent.indexOfChild(this);
                parent.removeViewInLayout(this);

                final ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams != null) {
                    parent.addView(view, index, layoutParams);
                } else {
                    parent.addView(view, index);
                }

                // The tag lets code go from the inflated view back to this stub. onViewShow runs
                // before the inflate listener, and onFinishChildInflate runs last.
                view.setTag(STUB_TAG_ID, this);
                mInflatedViewRef = new WeakReference<View>(view);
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
     * Binds the layout resource to the domain model's view model through BindService, using a
     * BindContext built from this stub and its context, so getDomainModel must already be usable
     * when inflation happens.
     */
    protected View onInflateViewBinding() {
        return ServiceManager.get(BindService.class).bind(new BindContext(this, getContext()), mLayoutResource, getDomainModel().getViewModel());
    }

    /**
     * Starts the first load with the loading state enabled.
     */
    @Override
    protected void onCreateInflateView() {
        loadData(true);
    }

    /**
     * Maps each DataLoadEvent to a CommonAssembleEvent on the view model's bus, which is captured
     * once at call time. With showLoading false, no LOADING action is posted. Errors become a
     * DataErrorEvent carrying the code and message; extObj is not forwarded.
     */
    protected void loadData(final boolean showLoading) {
        final IDomainModel domainModel = getDomainModel();
        final EventBus eventBus = domainModel.getViewModel().getEventBus();
        domainModel.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent event) {
                switch (event) {
                    case LOADING: {
                        if (showLoading)
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        break;
                    }
                    case NO_DATA: {
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        break;
                    }
                    case NO_NET: {
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        break;
                    }
                    case SUCCESS: {
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object extObj) {
                eventBus.post(new DataErrorEvent(errorCode, errorMessage));
            }
        });
    }

    protected void loadMore() {
        loadMore(null);
    }

    /**
     * Only models that are IMtopModel page further; any other model returns without posting an
     * event. formatLoadMoreMtopApi can change the same MtopApi object that is then passed to
     * loadMore. dataMerge, which is null from the no-argument overload, is handed to the model
     * unchanged.
     */
    protected void loadMore(IDataMerge dataMerge) {
        final IDomainModel domainModel = getDomainModel();
        if (!(domainModel instanceof IMtopModel)) {
            return;
        }
        final IMtopModel mtopModel = (IMtopModel) domainModel;
        formatLoadMoreMtopApi(mtopModel.getApi());
        mtopModel.loadMore(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent event) {
                // Unlike loadData, the bus is looked up each time a callback fires. LOADING has no
                // case here, so no loading action is posted for a next page, and SUCCESS maps to
                // ON_DATA_LOAD_MORE instead of ON_DATA_LOAD.
                final EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                switch (event) {
                    case NO_DATA: {
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        break;
                    }
                    case NO_NET: {
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        break;
                    }
                    case SUCCESS: {
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                        break;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object extObj) {
                final EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                eventBus.post(new DataErrorEvent(errorCode, errorMessage));
            }
        }, mtopModel.getApi(), dataMerge);
    }

    /**
     * Delivered on the main thread; a RETRY action restarts the full load with the loading state,
     * and any other action is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData(true);
        }
    }

    /**
     * Does nothing by default; subclasses can override it to change the API before each loadMore.
     */
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {

    }

    /**
     * Must not return null: inflation and loadData call methods on the result without checking it.
     */
    @NonNull
    protected abstract IDomainModel getDomainModel();
}
