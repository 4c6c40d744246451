/*
 * Builds the image detail screen as a component group that owns one model, one view and one
 * presenter, each created lazily on first request and then reused. The view is built from the
 * props and the model. The presenter is built from this component, the model, the view, and the
 * identity, data source and biz type in the props. Child components receive this group's props
 * unchanged, and back presses are passed on to the view.
 */
package com.taobao.message.chat.interactive;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.interactive.model.ImageDetailModel;
import com.taobao.message.chat.interactive.presenter.InteractiveDetailPresenter;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailPresenter;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailView;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uibiz.mediaviewer.view.ImageDetailView;

public class InteractiveDetailComponent extends BaseComponentGroup<InteractiveDetailContract.Props, BaseState, AbImageDetailView, AbImageDetailPresenter, IImageDetailModel>
        implements ImageDetailContract.Interface {

    public static final String NAME = "component.message.chat.imageDetail";

    private IImageDetailModel imageDetailModel;

    private AbImageDetailView abImageDetailView;

    private AbImageDetailPresenter abImageDetailPresenter;

    @Override
    public void componentWillMount(InteractiveDetailContract.Props props) {
        super.componentWillMount(props);
        // Calling getViewImpl first still builds the model before the view, because the view
        // constructor calls getModelImpl(). The getModelImpl call that follows then returns the
        // cached instance.
        this.getViewImpl();
        this.getModelImpl();
        this.getPresenterImpl();
    }

    @Nullable
    @Override
    protected AbImageDetailView getViewImpl() {
        if (abImageDetailView == null) {
            // The view is created once, and later calls return the same object, so the presenter
            // and this component share one view.
            abImageDetailView = new ImageDetailView(getProps(), getModelImpl());
        }
        return abImageDetailView;
    }

    @Nullable
    @Override
    protected AbImageDetailPresenter getPresenterImpl() {
        if (abImageDetailPresenter == null) {
            // When the props come from InteractiveDetailFragment, bizType is -1 if that argument
            // was missing from the bundle.
            abImageDetailPresenter = new InteractiveDetailPresenter(this, getModelImpl(), getViewImpl(), getProps().identity, getProps().dataSource, getProps().bizType);
        }
        return abImageDetailPresenter;
    }

    @Nullable
    @Override
    protected IImageDetailModel getModelImpl() {
        if (imageDetailModel == null) {
            imageDetailModel = new ImageDetailModel(getProps());
        }
        return imageDetailModel;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
    }

    @Override
    protected Object getChildProps(String subComponentId, InteractiveDetailContract.Props iProps) {
        // Every sub-component receives the same props object as this group, whatever its
        // subComponentId.
        return iProps;
    }

    @Override
    public void onBackPressed() {
        // If mount has not run yet, getViewImpl creates the view on demand before the back press
        // is handled.
        getViewImpl().onBackPressed();
    }

}
