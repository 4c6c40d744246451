/*
 * Shows an item's title, picture and QR code, and opens the app's share screen for the item.
 * Intent extras fill the fields in parseArgs, and bindArgs and loadData then read them. loadData
 * asks QrCodeBO for the code image and binds it, or shows a toast on any failure. The share button
 * is wired to onClick only when an item id is present.
 */
package com.alibaba.wireless.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.qr.QrCodeBO;
import com.alibaba.wireless.detail.netdata.qr.QrCodeImageResponseData;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.ArrayList;

public class ShareQrActivity extends AlibabaBaseLibActivity implements View.OnClickListener {
	private TextView tvTitle;
	private AlibabaImageView ivPic;
	private AlibabaImageView ivQr;
	private ImageService service;
	private AlibabaTitleBarView bar;
	private Button btnShare;

	private String offerId;
	private String title;
	private String picUrl;
	private String sk;
	private String companyName;

	/**
	 * qrUrl() appends offerId to this prefix.
	 */
	private static final String QR_URL = "http://ma.m.1688.com/touch/code/sCode?w=160&h=160&el=m&type=offer&id=";
	private static final String OFFER_URL_PREFIX = "http://detail.m.1688.com/page/index.html?offerId=";
	private static final String PACK_NAME = "detail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cbu_detail_share_qr);

		// service is used for both images; bindArgs and loadData call it without a null check.
		service = ServiceManager.get(ImageService.class);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivPic = (AlibabaImageView) findViewById(R.id.iv_logo);
		ivQr = (AlibabaImageView) findViewById(R.id.iv_qr);
		bar = (AlibabaTitleBarView) findViewById(R.id.bar);
		btnShare = (Button) findViewById(R.id.btn_share);
		bar.setTitle("产品二维码");

		// parseArgs must run first, because bindArgs and loadData both read the fields it sets
		// from the Intent.
		parseArgs();
		bindArgs();
		loadData();
	}

	/**
	 * Gives "sk=<value>" when sk is non-empty, otherwise null, so the request carries no extra
	 * parameter without sk.
	 */
	private String getParam() {
		if(!TextUtils.isEmpty(sk)){
			return "sk=" + sk;
		}
		return null;
	}

	private void loadData() {
        new QrCodeBO().getQrCodeImage(offerId, getParam(), new V5RequestListener2<QrCodeImageResponseData>() {
			@Override
			public void onUIDataArrive(Object source, QrCodeImageResponseData responseData) {
				// A null response, a false generate result, no data and no network all show the
				// same failure toast, and the placeholder image stays.
				if (responseData != null && responseData.isGenerateResult()) {
					service.bindImage(ivQr, responseData.getCodeUrl());
				} else {
					ToastUtil.showToast("获取二维码失败");
				}
			}

			@Override
            public void onUIProgress(Object source, String key, int progress, int total) {
			}

			@Override
            public void onUINoData() {
				ToastUtil.showToast("获取二维码失败");
			}

			@Override
            public void onUINoNet() {
				ToastUtil.showToast("获取二维码失败");
			}
		});
	}

	private void parseArgs() {
		Intent intent = getIntent();
		offerId = intent.getStringExtra("offer_id");
		title = intent.getStringExtra("title");
		picUrl = intent.getStringExtra("pic");
		sk = intent.getStringExtra("sk");
		companyName = intent.getStringExtra("companyName");
	}

	private void bindArgs() {
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}
		if (!TextUtils.isEmpty(picUrl)) {
			service.bindImage(ivPic, picUrl);
		}
		// setting default image
		ivQr.setImageResource(R.drawable.v5_miss);
		ArrayList<MenuInfo> menus;
		if (!TextUtils.isEmpty(offerId)) {
			menus = AlibabaTitleBarView.createDefaultMenus(this);
			// Drops the first default menu only when there are at least two, so a single-entry
			// list is kept as is.
			if (menus != null && menus.size() > 1) {
				menus.remove(0);
			}

			btnShare.setOnClickListener(this);
		} else {
			// With no item id the bar gets an empty menu and the share button has no click
			// listener.
			menus = new ArrayList<MenuInfo>(0);
		}
		bar.setBarMoreMenu(menus);
	}

	private String qrUrl() {
		return QR_URL + offerId;
	}

	@Override
	public void onClick(View v) {
		ShareModel model = new ShareModel();
		model.setShareTitle(title);
		model.setShareContent(companyName);
		if (offerId != null) {
			// For example, offerId "123" and sk "abc" give OFFER_URL_PREFIX +
			// "123&rpg-cnt=share.offerDetail&sk=abc". A null offerId leaves the share URL unset.
			String url = OFFER_URL_PREFIX + offerId + "&rpg-cnt=share.offerDetail";

			if (!TextUtils.isEmpty(sk)) {
				url += "&sk=" + sk;
			}
			model.setShareUrl(url);
		}
		if (picUrl != null) {
			model.setSharePicUrl(picUrl);
		}
		model.setFromWhere("offerqrcode");
		model.setTypeQr("imgtext");

		Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
		intent.putExtra("shareModel", model);
		// Setting the package limits resolution of this action to activities inside this app.
		intent.setPackage(getPackageName());
		mActivity.startActivity(intent);
	}
}
