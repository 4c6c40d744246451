/*
 * Activity base that, after each setContentView, looks up a container view by id and uses it as an
 * ICommonView. Its show methods each display one common view type and keep the result in
 * baseCommonView. The no-network and no-data views get a retry callback that forwards to
 * tryAgainHandler, which subclasses override.
 */
package com.alibaba.wireless.widget.view.commonview.activity;

import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.BaseCommonView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.ICommonView;

public class AlibabaCommonViewActivity extends AlibabaBaseLibActivity{


    /**
     * Default container id; the layout passed to setContentView is expected to contain a view with
     * this id.
     */
    private int commonViewContainer = R.id.commonview_container;

    /**
     * 获取CommonViewContainer.
     * 返回0时使用默认的 R.id.commonview_container.
     */
    private int getCommonViewContainer() {
        return 0;
    }

    private ICommonView commonView = null;
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initCommonView();
    }
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initCommonView();
    }
    private void initCommonView(){
        // A non-zero id from getCommonViewContainer replaces the default.
        if(getCommonViewContainer() != 0){
            commonViewContainer = getCommonViewContainer();
        }
        // Runs after every setContentView because the content view changes; the view must
        // implement ICommonView or this cast throws, and if the id is absent every show method
        // fails with a NullPointerException.
        commonView = (ICommonView)findViewById(commonViewContainer);
    }
    private BaseCommonView baseCommonView;
    public BaseCommonView showNoNetView(){
    	// Each show replaces the stored baseCommonView with the view just shown.
    	baseCommonView = commonView.show(CommonViewContexts.NO_NET);
    	baseCommonView.handler(new AlibabaNoView.OnNoViewCallBack() {
			
			@Override
			public void tryAgainHandler() {
				AlibabaCommonViewActivity.this.tryAgainHandler();
			}
		});
    	return baseCommonView;
    }
    public BaseCommonView showLoadingView(){
    	// The loading view is looked up by a class-name string rather than a CommonViewContexts
    	// constant.
    	baseCommonView = commonView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
    	return baseCommonView;
    }
    public BaseCommonView showNoDataView(){
    	baseCommonView = commonView.show(CommonViewContexts.NO_DATA);
    	// Retry on the no-data view goes to the same hook as the no-network view.
    	baseCommonView.handler(new AlibabaNoView.OnNoViewCallBack() {
			
			@Override
			public void tryAgainHandler() {
				AlibabaCommonViewActivity.this.tryAgainHandler();
			}
		});
    	return baseCommonView;
    }
    public BaseCommonView showGPSFailedView(){
    	baseCommonView = commonView.show(CommonViewContexts.GPS_FAILED);
    	return baseCommonView;
    }
    public BaseCommonView showGPSNoOpenView(){
    	baseCommonView = commonView.show(CommonViewContexts.GPS_NO_OPEN);
    	return baseCommonView;
    }
    public BaseCommonView showScreenPopView(){
        baseCommonView = commonView.show(CommonViewContexts.SCREEN_POP);
        return baseCommonView;
    }
    
    
    /**
     * Empty by default; subclasses override it to reload after a retry tap.
     */
    public void tryAgainHandler(){}
}
