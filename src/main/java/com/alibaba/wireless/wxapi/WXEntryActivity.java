/*
 * Entry activity for WeChat callbacks. It hands its launch intent to the shared IWXAPI, which
 * calls back onReq or onResp. Both callbacks end in finish, and transitions are disabled on entry
 * and exit, so the screen never visibly appears.
 */
package com.alibaba.wireless.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.ut.DataTrack;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends AlibabaBaseLibActivity implements IWXAPIEventHandler {
    
	private IWXAPI api;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
    	api = ShareConfig.getWXApi();
     	api.handleIntent(this.getIntent(), this);
    }

	@Override
	public void onReq(BaseReq req) {
		if (null == req){
			finish();
			return;
		}
		// 从微信跳入到APP的
		if (req instanceof ShowMessageFromWX.Req ){
			WXMediaMessage wxMediaMessage = ((ShowMessageFromWX.Req) req).message;
			if (wxMediaMessage != null){
				String messageExt = wxMediaMessage.messageExt;
				// Only a message carrying a non-empty messageExt is forwarded. The string is
				// parsed as a URI and opened with ACTION_VIEW.
				if (!TextUtils.isEmpty(messageExt)){
					// UT 打点
					DataTrack.getInstance().customEvent("Page_Share", "ali_1688_android_share_from_miniApp");
					Log.d("WXEntryActivity", "onReq call: " + messageExt);
					Intent intent = new Intent("android.alibaba.action.home");
					intent.setAction(Intent.ACTION_VIEW);
					// Setting the package restricts resolution of the view intent to activities in
					// this app.
					intent.setPackage(this.getPackageName());
					intent.setData(Uri.parse(messageExt));
					startActivity(intent);
				}
			}
		}
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		finish();
	}
	
	@Override
	public void finish(){
		super.finish();
		// Placed after super.finish so that the closing animation is suppressed as well.
		overridePendingTransition(0, 0);
	}
}
