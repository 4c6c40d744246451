/*
 * Shared constants for the chat screens. They cover online-status values and polling intervals,
 * integer message codes for map route, reverse-geocode, search and bus-line results, fixed city
 * coordinates, upload-broadcast keys, and a few paths and lists. Most int fields are compile-time
 * constants. However, sdk, imageRootPath and the LatLng fields are computed when the class is
 * initialized, so the first read of one of them needs AppUtil.getApplication() to already return
 * the application.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.os.Build;

import com.alibaba.wireless.util.AppUtil;
import com.amap.api.maps2d.model.LatLng;

public class Constants {
	public static final int FRIEND_TYPE = 0;
	public static final int picRoundPixels = 4; // 信息快图片圆角像素
	/**
	 * The group interval is shorter than the single-contact one, 300 against 3600; the unit is set
	 * by the callers that use these values.
	 */
	public static final int getWWOnlineInterval = 3600;
	public static final int getWWOnlineInterval_GROUP = 300;
	public static final int stateNone = 0;
	public static final int stateOnline = 1;
	public static final int stateOffline = 2;

	/**
	 * ERROR sits at 1001, below the feature codes that follow. Those are grouped by thousands:
	 * 2000s for routes, 3000s for reverse geocoding, 4000s and 5000 for search, 6000s for bus
	 * lines, so one handler can switch on all of them without overlap.
	 */
	public static final int ERROR = 1001;

	// 地图 常量
	public static final int ROUTE_START_SEARCH = 2000;
	public static final int ROUTE_END_SEARCH = 2001;
	public static final int ROUTE_BUS_RESULT = 2002;// 路线计算结果 公交
	public static final int ROUTE_DRIVING_RESULT = 2003;// 路线计算结果 驾车
	public static final int ROUTE_WALK_RESULT = 2004;// 路线计算结果 步行
	public static final int ROUTE_NO_RESULT = 2005;//路线计算未得到结果

	public static final int GEOCODER_RESULT = 3000;//地址反查 成功
	public static final int GEOCODER_NO_RESULT = 3001;//地址反查 内容不对
	
	public static final int POISEARCH = 4000;//检索 成功
	public static final int POISEARCH_NO_RESULT = 4001;//检索 结束 空
	public static final int POISEARCH_NEXT = 5000;//检索 下一页
	//公交
	public static final int BUSLINE_LINE_RESULT = 6001;//公交 线路查询
	public static final int BUSLINE_id_RESULT = 6002;//公交 线路ID查询
	public static final int BUSLINE_NO_RESULT = 6003;//公交查询 无结果


	//地名 坐标
	public static final LatLng BEIJING = new LatLng(39.904030,116.407525);// 北京市经纬度
	public static final LatLng ZHONGGUANCUN = new LatLng(39.983456,116.315495);// 中关村经纬度
	public static final LatLng SHANGHAI = new LatLng(31.238068,121.501654);// 上海市经纬度
	public static final LatLng FANGHENG = new LatLng(39.989614,116.481763);// 方恒国际中心经纬度
	public static final LatLng CHENGDU = new LatLng(30.679879, 104.064855);// 成都市经纬度
	public static final LatLng XIAN = new LatLng(34.341568, 108.940174);// 西安市经纬度
	public static final LatLng ZHENGZHOU = new LatLng(34.7466, 113.625367);// 郑州市经纬度
	/**
	 * CONTACT_ALI and CONTACT_FRIEND both hold 1, so a check against either accepts the same
	 * value.
	 */
	public static final int CONTACT_ALI = 1;
	public static final int CONTACT_FRIEND = 1;

	public static final int sdk = Build.VERSION.SDK_INT;
	/**
	 * Built once from the external cache directory; if that call returns null, string
	 * concatenation yields a path beginning with "null".
	 */
	public static final String imageRootPath = AppUtil.getApplication().getExternalCacheDir() + "/wangwang/images";

	/**
	 * Action and extra keys for the upload-progress broadcast: the message id, the progress value
	 * and the upload URL travel as extras under these names.
	 */
	public static final String CURRENT_UPLOAD_PROGRESS_ACTION = "com.alibaba.mobileim.progress";;
	public static final String CURRENT_UPLOAD_MSGID = "upload_msg_id";;
	public static final String CURRENT_UPLOAD_PROGRESS = "upload_progress";;
	public static final String CURRENT_UPLOAD_URL = "upload_url";;

	/**
	 * Action for the broadcast that reports a finished upload, with its outcome under
	 * UPLOAD_RESULT.
	 */
	public static final String UPLOAD_PROGRESS_RESULT_ACTION = "com.alibaba.mobileim.upload.result";;
	public static final String UPLOAD_RESULT = "upload_result";
	
	/**
	 * 服务窗-引导通栏版本号
	 */
	public static final int GUIDE_VERSION = 270;

	/**
	 * Comma-separated entries; callers need to split on commas before matching a single entry.
	 */
	public static final String SHARE_WHITE_LIST = "9efc7d05b932f5f7dabe8ba243f45495,e24a952a4aff18c86f3c8b05ad04961f,3fc3f78fa2e0e99655f3a13e2bee7fe9,8ca618c94b2c45ea8e7a6424976d36aa";
}
