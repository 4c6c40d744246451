/*
 * No-network notice with a retry button, a button that opens the system settings, and text views
 * for the message and the retry label. Retry clicks go to the inherited OnNoViewCallBack. The
 * settings button can be shown or hidden by the caller.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;

public class AlibabaNoNetView extends AlibabaNoView {

	protected View mTryAgainButton;
	protected View mSettingNetButton;
	protected TextView mContentText;
    protected TextView mTryAgainText;

	public AlibabaNoNetView(Context context) {
		super(context);
	}

	public AlibabaNoNetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlibabaNoNetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int onCreateView() {
		return R.layout.divine_common_no_net_layout;
	}

	public void showSettingButton() {
		mSettingNetButton.setVisibility(View.VISIBLE);
	}
	
	public void hiddenSettingButton(){
		mSettingNetButton.setVisibility(View.GONE);
	}
	
	public void setContentText(String name){
		mContentText.setText(name);
	}

    public void setBtnText(String name){
        mTryAgainText.setText(name);
    }

	@Override
	protected void onFinishChildInflate() {
		super.onFinishChildInflate();
		this.mTryAgainButton = this.findViewById(R.id.v5_try_btn_nonet);
		this.mSettingNetButton = this.findViewById(R.id.v5_no_net_set_button);
		this.mContentText = (TextView)(this.findViewById(R.id.v5_no_data_content_txt));
        // Strings passed through handler do not appear here, because setContentString keeps the
        // base no-op. setContentText is the way to change the message.
        this.mTryAgainText = (TextView)(this.findViewById(R.id.v5_no_net_try_txt));
		this.mTryAgainButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnNoViewCallBack != null){
					mOnNoViewCallBack.tryAgainHandler();
				}
			}
		});

		// The shared colour from AlibabaNoView is applied once, at inflation, so setting it later
		// does not recolour this button.
		if(!TextUtils.isEmpty(AlibabaNoView.getCOLOR())){
			mTryAgainButton.setBackgroundColor(Color.parseColor(AlibabaNoView.getCOLOR()));
		}
		
		mSettingNetButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(Settings.ACTION_SETTINGS);  
                // The new-task flag lets mContext start the settings screen even when it is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                mContext.startActivity(intent); 
			}
		});
	}

	@Override
	public void dismissView() {
		super.dismissView();
		setVisibility(View.GONE);
	}

    /**
     * Looks the label up by id on every call, while setBtnText uses the field found at inflation.
     * Both write to the same view.
     */
    public void setTryAgainButtonText(String str){
        ((TextView)this.findViewById(R.id.v5_no_net_try_txt)).setText(str);
    }
}
