/*
 * Startup task named "deviceid" whose only work is calling the device-ID manager's getDeviceID
 * with a null argument.
 */
package com.alibaba.mro.init.normal;

import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.util.device.DeviceIDManager;

public class DeviceIdInitTask extends BaseInitTask{

	@Override
	public String getTaskName(){
		return "deviceid";
	}

	@Override
	public void execute(String processName){
		DeviceIDManager.getInstance().getDeviceID(null);
	}

}
