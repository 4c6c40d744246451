/*
 * Starts single sign-on by passing the activity and a parameter object to the launcher. Each
 * getter reads device and app identifiers from shared providers. The launch happens only if the
 * application passes the support check.
 */
package com.alibaba.wireless.login;

import android.app.Activity;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.info.AppInfo;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;

public class TaobaoLogin implements ILogin {
	
	@Override
	public void login(Activity originActivity) {
		// A null activity ends the call silently, with no launch and no toast.
		if(originActivity == null) {
			return;
		}
		// Getters query their provider on each call without caching, so values reflect provider
		// state when the launcher reads them.
		ISsoRemoteParam param = new ISsoRemoteParam() {

			@Override
			public String getTtid() {
				
				return DataProviderFactory.getDataProvider().getTTID();
			}

			@Override
			public String getImei() {
				
				return DataProviderFactory.getDataProvider().getImei();
			}

			@Override
			public String getImsi() {
				return DataProviderFactory.getDataProvider().getImsi();
			}

			@Override
			public String getDeviceId() {
				return DataProviderFactory.getDataProvider().getDeviceId();
			}

			@Override
			public String getAppKey() {
				return DataProviderFactory.getDataProvider().getAppkey();
			}

			@Override
			public String getApdid() {
				return AlipayInfo.getInstance().getApdid();
			}

			@Override
			public String getUmidToken() {
				return AppInfo.getInstance().getUmidToken();
			}

			@Override
			public String getAtlas() {
				// Environment type 1 maps to "daily"; any other value yields an empty string.
				int envType = DataProviderFactory.getDataProvider().getEnvType();
				if(envType == 1) {
					return "daily";
				} else {
					return "";
				}
			}

			@Override
			public String getServerTime() {
				return "null";
			}

		};
		// When unsupported, the method returns without telling the user.
		if(SsoLogin.isSupportTBSsoV2(AppUtil.getApplication())) {
			try {
				SsoLogin.launchTao(originActivity, param);
			} catch (SSOException e) {
				// Only SSOException is caught; the toast asks the user to upgrade the client app.
				ToastUtil.showToast("该手机淘宝版本不支持免登操作,请升级最近的淘宝客户端");
			}
		}
	}
	
}
