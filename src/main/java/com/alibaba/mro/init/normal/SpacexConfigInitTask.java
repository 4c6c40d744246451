/*
 * Startup task named "spacex_config" that applies one remote image setting and then reads further
 * SpaceX entries. The image step, the WindVane reads and the od_config read each sit in their own
 * try block, so a failure in one does not stop the others.
 */
package com.alibaba.mro.init.normal;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.support.ImageServiceSupportByFresco;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class SpacexConfigInitTask extends BaseInitTask{

	private static final String URL_SPACEX_PHENIX_IMAGESERVICE = "phenixImageService";

	@Override
	public String getTaskName(){
		return "spacex_config";
	}

	@Override
	public void execute(String action){
		try{
			//图片
			JSONObject imageServiceBizGroup = (JSONObject) SpacexServiceSupport.instance().getData(
					"mroPhenixImageService", URL_SPACEX_PHENIX_IMAGESERVICE);
			if(imageServiceBizGroup != null){
				if(imageServiceBizGroup.containsKey("openBigPicReport")){
					// The value is read as a string and parsed, so only "true" in any letter case
					// turns reporting on; "yes" or "1" gives false.
					boolean openBigPicReport =
							Boolean.parseBoolean(imageServiceBizGroup.getString("openBigPicReport"));
					// The cast fails unless the registered image service is the Fresco-backed one,
					// and that exception is swallowed by the catch below.
					ImageServiceSupportByFresco imageServiceSupport =
							(ImageServiceSupportByFresco) ServiceManager.get(ImageService.class);
					imageServiceSupport.setBigPicReport(openBigPicReport);
				}
			}
		}catch(Exception e){

		}

		cacheWindvaneConfig();
		cacheODConfig();
	}

	private void cacheWindvaneConfig(){
		try{
			// Neither result is kept; these calls only query the service for the two WindVane
			// keys.
			SpacexService spacexService = SpacexServiceSupport.instance();
			// 读取WV的单例容器
			spacexService.getData("mro_wv_wrapper", "android_config_single_container");
			// 读取WV的预加载URL
			spacexService.getData(
					"com.alibaba.mro.quality",
					"windvane_current_load");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void cacheODConfig(){
		try{
			SpacexService spacexService = SpacexServiceSupport.instance();
			JSONObject odConfig = (JSONObject) spacexService.getData("com.alibaba.mro.quality", "od_config");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
