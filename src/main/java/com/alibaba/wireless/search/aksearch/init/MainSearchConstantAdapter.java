/*
 * Supplies app-wide values to the search module: login ids from LoginStorage, location fields from
 * the last known location, device id and utdid, the new-search switch, app version and fixed name
 * strings. Login and location values are read fresh on each call. The device id and utdid are
 * cached in fields after the first successful lookup, while a failed lookup leaves the field null,
 * so the next call tries again.
 */
package com.alibaba.wireless.search.aksearch.init;

import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.search.dynamic.SearchAB;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.ut.device.UTDevice;

public class MainSearchConstantAdapter implements ConstantAdapter {

    private String mDeviceId;
    private String mUtdid;

    @Override
    //当前登录用户的memberId
    public String getLoginMemberId() {
        return LoginStorage.getInstance().getMemberId();
    }

    @Override
    //当前登录用户的用户ID
    public String getLoginUserId() {
        return LoginStorage.getInstance().getUserId();
    }

    @Override
    //当前地理位置的经度
    public String getCenterLongi() {
        // Reads the last location on every call with no caching, so longitude, latitude and city
        // may come from different fixes if the location changes between calls.
        return LocateManager.getLastLocation().getLongtitude();
    }

    @Override
    //当前地理位置的纬度
    public String getCenterLati() {
        return LocateManager.getLastLocation().getLatitude();
    }

    @Override
    //当前地理位置的城市
    public String getCity() {
        return LocateManager.getLastLocation().getCity();
    }

    @Override
    //设备ID
    public String getDeviceID() {
        // 首次获取后缓存
        if(mDeviceId == null){
            // Any exception is swallowed and null is returned.
            try {
                mDeviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
            } catch (Exception e) {
            }
        }
        return mDeviceId;
    }

    @Override
    public String getUtdid() {
        // Same lazy caching as the device id: the value is stored only once a lookup succeeds, and
        // until then every call retries.
        if(mUtdid == null){
            try {
                mUtdid = UTDevice.getUtdid(AppUtil.getApplication());
            } catch (Exception e) {
            }
        }
        return mUtdid;
    }

    @Override
    //判断是否是新的搜索接口
    public boolean isUpgradeSearch() {
        // Reads the static flag at call time, so a change made to SearchAB.useNewSearch takes
        // effect on the next call.
        return SearchAB.useNewSearch;
    }

    @Override
    //当前App的app版本
    public String getAppVersion() {
        return AppUtil.getVersionName();
    }

    @Override
    //当前App名称
    public String getAppName() {
        // A fixed literal, the same value that getUserAgent returns.
        return "android";
    }

    @Override
    //用户代理标识
    public String getUserAgent() {
        return "android";
    }
}
