/*
 * Sends an analytics event when a system message arrives and when it is shown, tagged with the SPM
 * value from the message's detail URL. Both methods read the spm query parameter. When the URL is
 * not hierarchical or lacks that parameter, they send the placeholder value together with the full
 * URL. A null message or an empty detail URL sends no event.
 */
package com.alibaba.wireless.msg.monitor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

/**
 * 消息SPM监控: 到达/曝光
 */
public class SpmMonitor {

	public static void traceSpmMessageArrive(SystemMessage systemMessage) {
		if (systemMessage == null) {
			return;
		}

		String url = systemMessage.getDetailUrl();
		if (TextUtils.isEmpty(url)) {
			return;
		}

		Uri uri = Uri.parse(url);
		HashMap<String, String> map = new HashMap<String, String>();
		// The hierarchical check comes first because getQueryParameter throws on opaque URIs; a
		// query containing spm=a.b sends only spm-cnt=a.b.
		if (uri.isHierarchical() && uri.getQueryParameter(MsgMonitor.MSG_SPM_QUERY_KEY) != null) {
			map.put(MsgMonitor.MSG_SPM_KEY, uri.getQueryParameter(MsgMonitor.MSG_SPM_QUERY_KEY));
		} else {
			map.put(MsgMonitor.MSG_SPM_KEY, MsgMonitor.MSG_SPM_MSG_VALUE_NULL);
			map.put(MsgMonitor.MSG_SPM_KEY_URL, url);
		}
		UTLog.customEvent(MsgMonitor.MSG_SPM_MSG_ARRIVE, map);
	}

	public static void traceSpmMessageNotify(SystemMessage systemMessage) {
		if (systemMessage == null) {
			return;
		}

		String url = systemMessage.getDetailUrl();
		if (TextUtils.isEmpty(url)) {
			return;
		}

		Uri uri = Uri.parse(url);
		HashMap<String, String> map = new HashMap<String, String>();
		// Same extraction as the arrival event; only the event name differs.
		if (uri.isHierarchical() && uri.getQueryParameter(MsgMonitor.MSG_SPM_QUERY_KEY) != null) {
			map.put(MsgMonitor.MSG_SPM_KEY, uri.getQueryParameter(MsgMonitor.MSG_SPM_QUERY_KEY));
		} else {
			map.put(MsgMonitor.MSG_SPM_KEY, MsgMonitor.MSG_SPM_MSG_VALUE_NULL);
			map.put(MsgMonitor.MSG_SPM_KEY_URL, url);
		}
		UTLog.customEvent(MsgMonitor.MSG_SPM_MSG_SHOW, map);
	}
}
