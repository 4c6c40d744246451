/*
 * Startup task named "share" that sets two static share settings: an app ID for one share channel
 * and the name of the dynamic share-channel config file.
 */
package com.alibaba.mro.init.normal;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.share.ShareConfig;

public class ShareInitTask extends BaseInitTask{

	@Override
	public String getTaskName(){
		return "share";
	}

	@Override
	public void execute(String processName){
		ShareConfig.DDSHAREAPPId = "YOUR_DD_SHARE_APP_ID";
		ShareConfig.SHARE_CHANNEL_FILE_NAME = "mro_dynamic_share.json";
	}

}
