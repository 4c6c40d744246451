/*
 * Empty-result notice that inflates its layout, finds a retry button and two text views, and sends
 * retry clicks to the OnNoViewCallBack inherited from AlibabaNoView. Strings passed through
 * handler end up in the content text.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.mro.R;

/**
 * no data View
 */

public class AlibabaNoDataView extends AlibabaNoView {

	protected View mTryAgainButton;
	protected TextView mContentText;
	
	protected TextView mNoticeText;
	
	public AlibabaNoDataView(Context context) {
		super(context);
	}

	public AlibabaNoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlibabaNoDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int onCreateView() {
		return R.layout.divine_common_no_data_layout;
	}

	@Override
	protected void onFinishChildInflate() {
		this.mTryAgainButton = this.findViewById(R.id.v5_try_btn_nodata);
		this.mContentText = (TextView)(this.findViewById(R.id.v5_no_data_content_txt));
		this.mNoticeText = (TextView)(this.findViewById(R.id.comm_error_reason));
		this.mTryAgainButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnNoViewCallBack != null){
					mOnNoViewCallBack.tryAgainHandler();
				}
			}
		});
		
		// The shared colour is read once, while the children are looked up, so it must be set
		// before the view is built. It must be a string Color.parseColor accepts, such as
		// "#ff6600". Later setCOLOR calls do not reach views that already exist.
		if(!TextUtils.isEmpty(AlibabaNoView.getCOLOR())){
			mTryAgainButton.setBackgroundColor(Color.parseColor(AlibabaNoView.getCOLOR()));
		}
	}

	@Override
	public void dismissView() {
		super.dismissView();
		setVisibility(View.GONE);
	}
	
	@Override
	public boolean handleData(Object data) {
        if(data instanceof Integer){
        }
		return super.handleData(data);
	}
	
	@Override
	protected void setContentString(String contentName) {
		mContentText.setText(contentName);
	}
	
	public void setBtnText(String text){
        ((Button)mTryAgainButton).setText(text);
    }
	
	public Button getTryAgainButton(){
		return (Button)mTryAgainButton;
	}
	
	public void hideButton(){
		mTryAgainButton.setVisibility(View.GONE);
	}
}
