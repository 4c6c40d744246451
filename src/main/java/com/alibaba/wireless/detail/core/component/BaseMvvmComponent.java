/*
 * Component whose view comes from the MVVM BindService: createView binds the layout from
 * getLayoutID to the view model of a lazily created domain model, runs initView, then pushes any
 * data already set. setData forwards data to the domain model only once the view exists, so data
 * set earlier reaches the model when the view is created. transferData converts the component data
 * into what the model takes, by default the data itself.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;

/**
 * 模块化元件继承类
 *
 * @param <T>
 */
public class BaseMvvmComponent<T extends ComponentData> extends BaseComponet<T> {
    private BaseModelSupport mDomainModel;
    private BindService mBindService;

    public BaseMvvmComponent(Context context) {
        super(context);
        mBindService = ServiceManager.get(BindService.class);
    }

    @Override
    protected View createView() {
        if (mDomainModel == null) {
            mDomainModel = createDomainModel();
        }
        View view = mBindService
                .bind(new BindContext(this, mContext), getLayoutID(), mDomainModel.getViewModel());
        // initView runs after binding and before the first data push.
        initView();
        if (mData != null) {
            mDomainModel.setData(transferData(mData));
        }
        return view;
    }

    protected BaseModelSupport createDomainModel() {
        return new BaseModelSupport();
    }

    @Override
    public void setData(T data) {
        super.setData(data);
        if (null != mView) {
            //创建model实体，并开始绑定数据到界面
            if (this.mDomainModel == null) {
                this.mDomainModel = createDomainModel();
            }

            mDomainModel.setData(transferData(data));
        }
    }

    /**
     * 返回View的ID
     */
    protected int getLayoutID() {
        return 0;
    }


    protected void initView() {

    }

    protected Object transferData(T data) {
        return data;
    }

}
