/*
 * Holds static share settings: app ID strings, a lazily created WeChat API object, token length
 * defaults, and readers for the "share_settings" object. That object sits inside the config data
 * that SpacexServiceSupport returns under one fixed key. Each reader fetches the config again on
 * every call, catches any failure while reading it, and returns a fixed fallback: false, an empty
 * string or a default length. A missing "share_settings" object makes the chained get throw, which
 * lands in that catch.
 */
package com.alibaba.wireless.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareConfig {

	/**
	 * 正常token长度
	 */
	public static final int ZHI_TOKEN_DEFALT_LENGTH = 12;

	/**
	 * ali1688 token默认长度
	 */
	public static final int ALI_TOKEN_DEFALT_LENGTH = 11;

	/**
	 * The three app ID strings are public and mutable, and getWXApi reads WXSHAREAPPID the first
	 * time it runs.
	 */
	public static String QQSHAREAPPID = "QQ_APP_ID";

	public static String WXSHAREAPPID = "WX_APP_ID";

	public static IWXAPI WX_API;

	public static String DDSHAREAPPId = "DD_APP_ID";

	public static String defaultPicUrl = "https://img.example/default_share.png";

	/**
	 * 动态分享配置文件名
	 */
	public static String SHARE_CHANNEL_FILE_NAME = "dynamic_share.json";

	/**
	 * The API is created on the first call, with WXSHAREAPPID and signature checking turned on,
	 * and is reused afterwards; changing WXSHAREAPPID later does not affect an API that already
	 * exists.
	 */
	public static IWXAPI getWXApi() {
		if (WX_API == null) {
			WX_API = WXAPIFactory.createWXAPI(AppUtil.getApplication(), WXSHAREAPPID, true);
		}
		return WX_API;
	}

	public static boolean shouldShowShareMoreBtn() {
	    JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
	    if (config != null) {
	        try {
	            JSONObject shareSettings = config.getJSONObject("share_settings");
	            // If the key is missing, getBoolean returns null and unboxing throws. The catch
	            // then shows a toast only in debug builds, and the method returns false.
	            boolean showMoreBtn = shareSettings.getBoolean("more_btn_share_enable");
	            return showMoreBtn;
	        } catch (Exception e) {
	            if (Global.isDebug()) {
                    ToastUtil.showToast(e.getMessage());
                }
	        }
	    }
	    return false;
	}
    /**
     * 合法token长度列表
     */
    public static int[] getTokenLengthArray() {
        // 兜底
        int[] array = {13, ZHI_TOKEN_DEFALT_LENGTH};
        JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
        if (config != null) {
            try {
                JSONObject shareSettings = config.getJSONObject("share_settings");
                JSONArray tokenObj = shareSettings.getJSONArray("validTokenLength");
                // Example: a configured [11, 12] returns {11, 12}. An empty array falls through to
                // the fallback {13, 12}.
                if (tokenObj != null && tokenObj.size() != 0) {
                    int[] lengths = new int[tokenObj.size()];
                    for (int i = 0; i < tokenObj.size(); i++) {
                        lengths[i] = tokenObj.getIntValue(i);
                    }

                    return lengths;
                }

            } catch (Exception e) {
                Log.e("ShareConfig", "tokenLength error");
            }
        }
        return array;
    }
	/**
	 * 正常token长度
	 */
	public static int getTokenLength() {
		JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
		if (config != null) {
			try {
				JSONObject shareSettings = config.getJSONObject("share_settings");
				// getIntValue returns 0 for a missing key, so 0 or a negative value becomes the
				// default. Example: an absent "token_length" gives 12.
				int tokenObj = shareSettings.getIntValue("token_length");
				if (tokenObj <= 0) {
					tokenObj = ZHI_TOKEN_DEFALT_LENGTH;
				}
				return tokenObj;
			} catch (Exception e) {
				Log.e("ShareConfig", "tokenLength error");
			}
		}
		return ZHI_TOKEN_DEFALT_LENGTH;
	}

	/**
	 * ali1688 token长度
	 */
	public static int getAli1688TokenLength() {
		JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
		if (config != null) {
			try {
				JSONObject shareSettings = config.getJSONObject("share_settings");
				// Same rule as getTokenLength, but with a default of 11.
				int tokenObj = shareSettings.getIntValue("ali1688_token_length");
				if (tokenObj <= 0) {
					tokenObj = ALI_TOKEN_DEFALT_LENGTH;
				}
				return tokenObj;
			} catch (Exception e) {
				Log.e("ShareConfig", "tokenLength error");
			}
		}
		return ALI_TOKEN_DEFALT_LENGTH;
	}

	/**
	 * 微信是否被屏蔽
	 */
	public static boolean isIsWXshield() {
		JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
		if (config != null) {
			try {
				JSONObject shareSettings = config.getJSONObject("share_settings");
				// A missing key gives a null Boolean, and unboxing it throws; the catch then leads
				// to false.
				boolean tokenObj = shareSettings.getBoolean("wechat_is_block");
				return tokenObj;
			} catch (Exception e) {
				Log.e("ShareConfig", "tokenLength error");
			}
		}
		return false;
	}

	/**
	 * QQ是否被屏蔽
	 */
	public static boolean isIsQQshield() {
		JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
		if (config != null) {
			try {
				JSONObject shareSettings = config.getJSONObject("share_settings");
				// Same fallback rule as isIsWXshield: a missing key or missing settings gives
				// false.
				boolean tokenObj = shareSettings.getBoolean("qq_is_block");
				return tokenObj;
			} catch (Exception e) {
				Log.e("ShareConfig", "tokenLength error");
			}
		}
		return false;
	}

	/**
	 * 获取配置中心 share_settings -> global_template
	 */
	public static String getShareCommonTemplate() {
		JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
		if (config != null) {
			try {
				JSONObject shareSettings = config.getJSONObject("share_settings");
				if (shareSettings != null) {
					// This can return null when the key is absent; the empty string is returned
					// only when the config is missing, the settings object is null, or an
					// exception is thrown.
					return shareSettings.getString("global_template");
				}
			} catch (Exception e) {
				Log.e("ShareConfig", "tokenLength error");
			}
		}
		return "";
	}

	/**
	 * 获取配置中心 share_settings -> custom_template 中 source 为 key 的模板
	 */
	public static String getShareCustomTemplate(String key) {
		// An empty or null key returns "" without reading the config.
		if (!TextUtils.isEmpty(key)) {
			JSONObject config = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", null);
			if (config != null) {
				try {
					JSONObject shareSettings = config.getJSONObject("share_settings");
					if (shareSettings != null) {
						JSONArray customTemplateArray = shareSettings.getJSONArray("custom_template");
						if (!CollectionUtil.isEmpty(customTemplateArray)) {
							// The first entry whose "source" equals the key wins. Entries that are
							// not JSON objects are skipped. If no entry matches, the method
							// returns "".
							for (Object object : customTemplateArray) {
								if (object instanceof JSONObject) {
									// A non-string "source" throws ClassCastException, and the
									// catch then returns "".
									String k = (String) ((JSONObject) object).get("source");
									if (key.equals(k)) {
										// A matching entry that has no "template" returns null,
										// not "".
										String value = (String) ((JSONObject) object).get("template");
										return value;
									}
								}
							}
						}
					}
				} catch (Exception e) {
					Log.e("ShareConfig", "getShareCustomTemplate key = " + key + " error");
				}
			}
		}
		return "";
	}

}
