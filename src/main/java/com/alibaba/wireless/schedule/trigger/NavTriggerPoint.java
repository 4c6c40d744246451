/*
 * Navigation trigger point that also carries the target Uri and Intent alongside its type.
 */
package com.alibaba.wireless.schedule.trigger;

import android.content.Intent;
import android.net.Uri;

public class NavTriggerPoint extends TriggerPoint {

	public Uri uri;

	public Intent intent;

	public NavTriggerPoint(int type, Uri uri, Intent intent) {
		super(type);
		this.uri = uri;
		this.intent = intent;
	}

}
