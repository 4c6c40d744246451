/*
 * Shows the page for an item that cannot be displayed: an icon, a message, and up to two action
 * buttons. The content comes from an OfferFilterTypeModel passed as a serializable Intent extra.
 * onCreate binds the views, reads the model, then fills the views. Without a model, a fixed
 * message and a home-page button are shown.
 */
package com.alibaba.wireless.detail.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFilterTypeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferResultButtonModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.List;

/**
 * 展示提示界面
 * 
 */
public class OfferErrorActivity extends AlibabaBaseLibActivity {
	public static final String EXTRA_FILTER_TYPE = "EXTRA_FILTER_TYPE";
	private AlibabaTitleBarView mTitleBar;
	
	private AlibabaImageView mIcon;
	
	private TextView mMessage;
	
	private TextView mButton;

	private TextView mButton2;
	private OfferFilterTypeModel mModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cbu_detail_error_offer);
		// The order matters. initView must find the views and handleIntent must set mModel before
		// updateView uses either.
		initView();
		handleIntent();
		updateView();
	}

	private void updateView() {
		// mModel is null when the extra is absent, so this branch is the fallback for a launch
		// without data.
		if (mModel == null) {
			mIcon.setImageResource(R.drawable.detail_offer_not_exists);
			mMessage.setText("该商品不存在或不可展示");
			mButton.setText("返回首页");
			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 商品不存在or不可展示，进入主页
					Nav.from(null).to(Uri.parse("http://home.m.1688.com/index.htm"));
				}
			});
		} else {
			List<OfferResultButtonModel> btnModelList = mModel.getBtnModelList();
			// A model with no buttons changes nothing here, so the icon, message and buttons keep
			// whatever the layout defines.
			if (btnModelList != null && btnModelList.size() > 0) {
				ImageService service = ServiceManager.get(ImageService.class);
				if (service != null) {
					// Passes the icon's measured size, read during onCreate before the first
					// layout pass.
					service.bindImage(mIcon, mModel.getImgUrl(), R.drawable.detail_offer_not_exists, mIcon.getMeasuredWidth(), mIcon.getMeasuredHeight());
				}
				mMessage.setText(mModel.getFilterContent());
				// Only the first two list entries are used. A null entry leaves its button
				// untouched.
				final OfferResultButtonModel orbm = btnModelList.get(0);
				if (orbm != null) {
					mButton.setText(orbm.getBtnContent());
					mButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A button navigates only when its type is exactly "href" and its link
							// is non-empty. Other types make the click do nothing.
							if ("href".equals(orbm.getBtnType()) && !TextUtils.isEmpty(orbm.getBtnLink())) {
								Nav.from(null).to(Uri.parse(orbm.getBtnLink()));
							}
						}
					});
				}

				if (btnModelList.size() > 1) {
					final OfferResultButtonModel btnModel2 = btnModelList.get(1);
					if (btnModel2 != null) {
						// The second button is made visible only here, when a non-null second
						// entry exists.
						mButton2.setVisibility(View.VISIBLE);
						mButton2.setText(btnModel2.getBtnContent());
						mButton2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if ("href".equals(btnModel2.getBtnType()) && !TextUtils.isEmpty(btnModel2.getBtnLink())) {
									Nav.from(null).to(Uri.parse(btnModel2.getBtnLink()));
								}
							}
						});
					}
				}
			}
		}
	}

	private void initView(){
		mTitleBar = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);
		mIcon = (AlibabaImageView) findViewById(R.id.logo);
		mMessage = (TextView) findViewById(R.id.message);
		mButton = (TextView)findViewById(R.id.button);
		mButton2 = (TextView)findViewById(R.id.button_2);
		mTitleBar.setTitle("  ");
	}
	
	private void handleIntent(){
		Intent data = getIntent();
		OfferFilterTypeModel model = (OfferFilterTypeModel) data.getSerializableExtra(EXTRA_FILTER_TYPE);
		mModel = model;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
