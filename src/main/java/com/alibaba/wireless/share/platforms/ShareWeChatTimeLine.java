/*
 * Supplies three constant overrides of IWXShare: the channel name, share scene 1 and the class
 * name of the target activity.
 */
package com.alibaba.wireless.share.platforms;

public class ShareWeChatTimeLine extends IWXShare{
	
	private static final String CHANNEL_NAME = "wechattimeline";
	private static final String COMPONENT_NAME = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	
	@Override
	protected String channelName() {
		return CHANNEL_NAME;
	}
	
	// WeChat timeline (moments) scene
	@Override
	protected int getShareScene() {
		return 1;
	}

	@Override
	protected String getComponentClsName() {
		return COMPONENT_NAME;
	}

}
